/* Stand-in for the ad SDK core's native ad event types (smallest version; the adsdk issue owns it). */
package app.ads.core.nativead.event;

public enum AdEventType {
  CLICK
}
