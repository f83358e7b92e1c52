/*
 * Stand-in for the ad SDK's native ad events (app.ads.core.nativead.event.AdEventType) that a
 * NativeAdStyle listener is told of.
 */
package app.ads.core.nativead.event;

public enum AdEventType {
  IMPRESSION,
  CLICK
}
