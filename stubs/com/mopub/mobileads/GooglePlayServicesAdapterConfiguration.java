/* Stand-in for MoPub's AdMob adapter configuration, which the AdMob adapter names by class. */
package com.mopub.mobileads;

public class GooglePlayServicesAdapterConfiguration {
}
