/* Stand-in for the AppLovin SDK (com.applovin), which is not served: a loaded placeholder ad. */
package com.applovin.sdk;

public class AppLovinAd {
}
