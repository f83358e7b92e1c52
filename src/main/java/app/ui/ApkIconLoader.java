/*
 * Plugs APK and app icons into Glide. The factory's build creates a model loader that takes the
 * PackageManager from the application context, keys each request by the model's source string and
 * hands that model to a fetcher. The fetcher resolves the icon synchronously in loadData, by
 * package name for installed apps or by parsing the archive file otherwise, and reports one result
 * to Glide's callback.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.log.track.LogTracker;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import app.model.ApkModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Objects;

/**
 * Glide apk icon
 */
public class ApkIconLoader implements ModelLoaderFactory<ApkModel, Drawable> {
  /**
   * Does all its work inside loadData on the calling thread, so cleanup and cancel have nothing to
   * release or interrupt.
   */
  public static class ApkIconFetcher implements DataFetcher<Drawable> {
    public final PackageManager packageManager;
    public final ApkModel apkModel;

    public ApkIconFetcher(PackageManager packageManager, ApkModel apkModel) {
      this.packageManager = packageManager;
      this.apkModel = apkModel;
    }

    @Override
    public void loadData(@NonNull Priority priority,
                         @NonNull DataCallback<? super Drawable> callback) {
      String apk = this.apkModel.getSource();
      LogTracker.d("start load apk: " + apk);
      if (this.apkModel.installed) {
        // installed app: source is a package name
        try {
          ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(apk, 0);

          Drawable drawable = applicationInfo.loadIcon(packageManager);
          callback.onDataReady(drawable);
        } catch (PackageManager.NameNotFoundException e) {
          // A package name that is no longer installed lands here and fails the load with the
          // lookup exception.
          callback.onLoadFailed(e);
        }
      } else {
        // apk file: source is a file path
        try {
          PackageInfo packageInfo = this.packageManager.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
          // getPackageArchiveInfo returns null for a file it cannot parse; these checks turn nulls
          // into exceptions caught below.
          Objects.requireNonNull(packageInfo, "get apk info failed");
          ApplicationInfo applicationInfo = packageInfo.applicationInfo;
          Objects.requireNonNull(applicationInfo, "packageArchiveInfo's application is null");
          // loadIcon reads resources through these paths, which archive info leaves unset for a
          // package that is not installed; without them the icon cannot come from the file.
          applicationInfo.sourceDir = apk;
          applicationInfo.publicSourceDir = apk;
          Drawable drawable = applicationInfo.loadIcon(packageManager);
          Objects.requireNonNull(drawable, "drawable is null");
          callback.onDataReady(drawable);
        } catch (Throwable e) {
          // Every failure in this branch, including the null checks, ends here and passes a new
          // Exception with an empty message to Glide.
          callback.onLoadFailed(new Exception(""));
        }
      }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<Drawable> getDataClass() {
      return Drawable.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  public static class ApkIconModelLoader implements ModelLoader<ApkModel, Drawable> {
    public final PackageManager packageManager;

    public ApkIconModelLoader() {
      this.packageManager = AppContextLike.getAppContext().getPackageManager();
    }

    @Nullable
    @Override
    public LoadData<Drawable> buildLoadData(@NonNull ApkModel model, int width, int height, @NonNull Options options) {
      // The cache key is only the source string, so two requests for the same package name or path
      // share one cached icon.
      return new LoadData<>(new ObjectKey(model.getSource()), new ApkIconFetcher(
          this.packageManager,
          model)
      );
    }

    @Override
    public boolean handles(@NonNull ApkModel model) {
      // Accepts every ApkModel; no model is routed to another loader.
      return true;
    }
  }

  /**
   * Encodes the whole bitmap as PNG into memory and wraps the bytes; PNG ignores the quality
   * argument of 100.
   */
  public static InputStream bitmapToStream(Bitmap bm) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return new ByteArrayInputStream(baos.toByteArray());
  }

  @NonNull
  @Override
  public ModelLoader<ApkModel, Drawable> build(@NonNull MultiModelLoaderFactory multiFactory) {
    return new ApkIconModelLoader();
  }

  @Override
  public void teardown() {
  }
}
