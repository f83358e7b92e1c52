/*
 * Stand-in for the ad SDK's image loader (app.ads.core.image.ImageLoader): ad images load through
 * the app's Glide requests (app.ui.ImageLoader).
 */
package app.ads.core.image;

import android.view.View;
import android.widget.ImageView;

public class ImageLoader {
  public static final ImageLoader instance = new ImageLoader();

  public void load(View owner, ImageView target, String url) {
    app.ui.ImageLoader.with(owner).load(url).into(target);
  }
}
