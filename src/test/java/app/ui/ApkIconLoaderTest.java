/*
 * Checks ApkIconLoader, the loader that turns an ApkModel into an icon Drawable. An APK file's
 * icon loads through ImageLoader into an ImageView at its own 16 px size. An installed package's
 * icon is looked up by name. A missing package or an unreadable file fails through the loader's
 * callback. fetch drives the loader's fetcher directly, without ImageLoader.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ApkModel;

/**
 * icon.apk: a package "com.example.icon" built by aapt whose only resource is its icon, a solid
 * green 16x16 PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkIconLoaderTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Resets the image loader so that its state does not carry over into the next test.
    ImageLoader.tearDown();
  }

  @Test
  public void apkFileIconLoadsIntoImageView() throws Exception {
    ImageView view = new ImageView(context);
    // Fixed 32 px layout params give the view a size, so the load can start without waiting for
    // layout.
    view.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
    // dontTransform keeps the bitmap at its decoded size, which is what makes the 16 px width
    // check meaningful.
    ImageLoader.with(context).load(new ApkModel(copyApk(), false)).dontTransform().into(view);
    // The load finishes off the main thread, so this polls up to 500 times, 10 ms apart (about 5
    // s), idling the main looper each time to deliver the result.
    for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // The icon's own size; a missing icon would give the platform's 72 px default.
    assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void installedPackagesLoadByNameAndFailuresReachTheCallback() throws Exception {
    PackageManager pm = context.getPackageManager();
    PackageInfo info = new PackageInfo();
    info.packageName = "com.example.icon";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    // Resource ID 1 is the icon, and addDrawableResolution maps that ID in this package to the
    // green drawable.
    info.applicationInfo.icon = 1;
    shadowOf(pm).installPackage(info);
    Drawable icon = new ColorDrawable(Color.GREEN);
    shadowOf(pm).addDrawableResolution(info.packageName, 1, icon);
    // assertSame shows the fetcher hands back the exact drawable the package manager resolved.
    assertSame(icon, fetch(new ApkModel("com.example.icon", true)));
    assertTrue(fetch(new ApkModel("com.example.missing", true))
        instanceof PackageManager.NameNotFoundException);

    File broken = new File(context.getCacheDir(), "broken.apk");
    Files.write(broken.toPath(), new byte[] {1, 2, 3});
    // A three-byte file is not an APK, and the failure arrives as an exception whose message is
    // empty.
    assertEquals("", ((Exception) fetch(new ApkModel(broken.getPath(), false))).getMessage());
  }

  private Object fetch(ApkModel model) {
    Object[] result = new Object[1];
    // The fetcher is built for a 0 by 0 size with empty options. The result is read right after
    // loadData returns, so this relies on the callback firing before then.
    new ApkIconLoader().build(null).buildLoadData(model, 0, 0, new Options()).fetcher
        .loadData(Priority.NORMAL, new DataFetcher.DataCallback<Drawable>() {
          @Override
          public void onDataReady(Drawable data) {
            result[0] = data;
          }

          @Override
          public void onLoadFailed(@NonNull Exception e) {
            result[0] = e;
          }
        });
    return result[0];
  }

  private String copyApk() throws Exception {
    File apk = new File(context.getCacheDir(), "icon.apk");
    // The name is relative, so the APK is read from test resources in this class's package and
    // copied to a real file whose path the loader can open.
    try (InputStream in = getClass().getResourceAsStream("icon.apk")) {
      Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return apk.getPath();
  }
}
