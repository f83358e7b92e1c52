/* Stand-in for the ad SDK's remote settings of the Admixer exchange: its host and path (no request is made). */
package app.sdk.core.remote.config;

public final class AdSdkConfig {
  public static String host;
  public static String path;

  private AdSdkConfig() {}
}
