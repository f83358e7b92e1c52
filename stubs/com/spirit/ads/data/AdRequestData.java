/*
 * Stand-in for the ad SDK's config list response (com.spirit.ads.data): a status code and the
 * ad configs of the app's ad units, as JSON.
 */
package com.spirit.ads.data;

import java.util.List;

import app.ads.core.ad.config.AdConfig;

public class AdRequestData {
  public int code;
  public String msg;
  public List<AdConfig> data;
}
