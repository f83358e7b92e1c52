/* Stand-in for the ad SDK core: how a platform renders native ads and which adapter configuration class it names. */
package app.ads.core;

import java.util.List;

import app.ads.nativeview.NativeAdStyle;

public interface AdapterConfig {
  List<Object> getRenderers(NativeAdStyle adStyle);

  String getAdapterConfigurationClassName();
}
