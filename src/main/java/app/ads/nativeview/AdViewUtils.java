package app.ads.nativeview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ads.core.image.ImageLoader;
import app.ads.core.util.Logger;

public class AdViewUtils {
    /**
     * Utility method for loading an image from a URL and putting it into an ImageView.
     *
     * @param imageView - The view to populate with the downloaded image.
     * @param url       - The URL of the desired image.
     */
    public static void loadImage(@Nullable View imageView, @Nullable String url) {
        // Anything that is not an ImageView, null included, is logged and skipped, so callers can
        // pass an optional holder view straight in.
        if (!(imageView instanceof ImageView)) {
            Logger.error("加载广告图片失败：由于加载图片的view不是ImageView");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Logger.error("加载广告图片失败：由于加载图片的url为空");
            return;
        }

        ImageView target = (ImageView) imageView;
        ImageLoader.instance.load(target, target, url);
    }

    public static void setTextSafely(@Nullable TextView adElement, @Nullable String text) {
        if (adElement == null) {
            Logger.error("Attempted to add text (" + text + ") to null TextView.");
            return;
        }

        // Ensure we start with a clean view.
        adElement.setText(null);

        // Null text leaves the view cleared, not showing an earlier value. An empty string is
        // still set.
        if (text == null) {
            Logger.error("Attempted to set TextView contents to null.");
            return;
        }
        adElement.setText(text);
    }
}
