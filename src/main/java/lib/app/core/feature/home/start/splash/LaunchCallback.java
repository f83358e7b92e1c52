package lib.app.core.feature.home.start.splash;

/**
 * What the launch flow asks of the splash screen.
 */
public interface LaunchCallback {

  /**
   * Whether the splash interstitial has arrived and waits to be shown.
   */
  boolean isAdLoaded();
}
