/*
 * Registers how Glide turns an ApkModel into a Drawable, and opts out of scanning the manifest for
 * modules.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import app.model.ApkModel;

/**
 * The app's Glide module: app icons load from an {@link ApkModel}.
 */
public class AppImageModule extends AppGlideModule {
  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    // append places ApkIconLoader after any loaders already registered for ApkModel to Drawable.
    registry.append(ApkModel.class, Drawable.class, new ApkIconLoader());
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Only modules registered in code apply. Glide skips its manifest-based module lookup.
    return false;
  }
}
