/* Stand-in for the ad SDK's flow (web) ad data: the page the ad shows and the campaign its clicks are credited to. */
package com.spirit.ads.data;

public class FlowAdData {
  public String webAdUrl;
  public String referrerCampaign;
}
