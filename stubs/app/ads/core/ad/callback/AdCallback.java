/*
 * Stand-in for the ad SDK core (com.spirit.ads), which is not served: the common type of an ad,
 * whether a network adapter or the controller that owns it.
 */
package app.ads.core.ad.callback;

public interface AdCallback {
}
