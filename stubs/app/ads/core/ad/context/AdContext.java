/*
 * Stand-in for the ad SDK core: one load of an ad unit (a chain), with the context it loads in,
 * the scene it is for and the controllers created for it.
 */
package app.ads.core.ad.context;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.ad.controller.AdController;

public class AdContext {
  public final Context context;
  public final String uniqueChainId;
  public final MutableConf mutableConf = new MutableConf();
  public final List<AdController> controllers = new ArrayList<>();

  public AdContext(Context context, String uniqueChainId) {
    this.context = context;
    this.uniqueChainId = uniqueChainId;
  }

  public static class MutableConf {
    public String scene;
  }
}
