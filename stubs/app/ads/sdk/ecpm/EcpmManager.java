/*
 * Stand-in for the ad SDK's eCPM floors: the prefab eCPM an adapter asks its network to beat,
 * per banner size and ad type. The stand-in has no floors, so every floor is 0.
 */
package app.ads.sdk.ecpm;

public final class EcpmManager {
  private static final EcpmManager INSTANCE = new EcpmManager();

  public static EcpmManager getInstance() {
    return INSTANCE;
  }

  public double getEcpm(int style, int adTypeId) {
    return 0;
  }
}
