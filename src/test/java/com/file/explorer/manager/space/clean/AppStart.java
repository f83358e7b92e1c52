/*
 * Drives the whole app under Robolectric with native graphics, printing what it finds instead of
 * asserting. start resolves the launcher intent and opens it one or more times; follow runs the
 * clock second by second and builds each activity the app asks to start; find and print walk the
 * views of the shown window or of a showing dialog; and the final screen is drawn to a PNG. live
 * holds every controller ever built, and the activity counted as shown is always the last one in
 * it that is neither finishing nor destroyed.
 */
package com.file.explorer.manager.space.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): opens the app as a launcher tap (or a link, with -Dstart.uri) under
 * Robolectric, follows the activities it starts while time runs, prints the shown activity with its
 * views' ids and texts, and saves a screenshot. -Dstart.opens=N opens it N times in one install;
 * -Dstart.click=id1,id2 taps those views (ids, or tags such as placeholder_close) after each open
 * settles, on a shown dialog first; -Dstart.seconds, -Dstart.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  /**
   * Controllers in the order their activities were started; follow scans it so that the latest
   * live one wins.
   */
  private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void start() throws Exception {
    String uri = System.getProperty("start.uri", "");
    int opens = Integer.getInteger("start.opens", 1);
    String clicks = System.getProperty("start.click", "");
    long seconds = Long.getLong("start.seconds", 20);
    Activity shown = null;
    for (int open = 1; open <= opens; open++) {
      // The launch intent comes from the manifest; giving it ACTION_VIEW and data keeps its
      // component, so the same launcher activity receives the link.
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      if (!uri.isEmpty()) {
        intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
      }
      // Android requires NEW_TASK when an activity is started from a non-activity context such as
      // the application.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Under Robolectric this only records the intent; follow picks it up through
      // getNextStartedActivity and builds the activity itself.
      app.startActivity(intent);
      System.out.println("== open " + open + (uri.isEmpty() ? "" : " with " + uri));
      shown = follow(seconds);
      // Each tap is followed by another run of the clock, so the next id is looked up on the
      // screen the tap led to; an id with no view is reported and skipped.
      for (String id : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
        View view = find(shown, id.trim());
        if (view == null) {
          System.out.println("-- no view #" + id + " to tap");
          continue;
        }
        System.out.println("-- tap #" + id);
        view.performClick();
        shown = follow(seconds);
      }
    }
    View root = shown.getWindow().getDecorView().getRootView();
    // Math.max keeps the bitmap at least 1 by 1, since createBitmap rejects a zero width or
    // height.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      // The dialog's decor is drawn over the activity on the same canvas, from its top-left
      // corner.
      dialog.getWindow().getDecorView().draw(canvas);
    }
    String png = System.getProperty("start.png", "target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + png);
  }

  /**
   * Runs the clock a second at a time, starting each activity the app asks for, and prints the
   * activity shown at the end.
   */
  private Activity follow(long seconds) throws Exception {
    // Each pass runs one second of looper time, then builds every newly started activity; a start
    // requested at 2.5 s is picked up after the third pass.
    for (long s = 0; s < seconds; s++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Intent next;
      // The inner loop repeats because an activity built here may itself start another at once;
      // idling runs its posted work before the next check.
      while ((next = shadowOf(app).getNextStartedActivity()) != null) {
        // Only intents that name a component are followed, since the class is loaded by that name.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started: " + type.getName() + (next.getData() == null ? "" : " " + next.getData()));
        // setup takes the new activity through create, start and resume, so it is ready to be
        // printed or tapped.
        live.add(Robolectric.buildActivity(type, next).setup());
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
    Activity shown = null;
    for (ActivityController<? extends Activity> controller : live) {
      // A later live controller replaces an earlier one, so a splash that has finished is passed
      // over.
      if (!controller.get().isFinishing() && !controller.get().isDestroyed()) {
        shown = controller.get();
      }
    }
    System.out.println("shown: " + shown.getClass().getName() + " \"" + shown.getTitle() + "\"");
    print(shown.getWindow().getDecorView(), "  ");
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("dialog: " + dialog.getClass().getName());
      print(dialog.getWindow().getDecorView(), "  ");
    }
    return shown;
  }

  /** The view to tap, by id or else by tag, on the dialog shown on top if any. */
  private View find(Activity shown, String name) {
    // getIdentifier returns 0 when the package has no id resource by that name, in which case the
    // name is tried as a view tag.
    int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A dialog that is still showing sits on top, so the search starts from its window instead of
    // the activity's.
    View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : shown.getWindow()).getDecorView();
    return id != 0 ? root.findViewById(id) : root.findViewWithTag(name);
  }

  private void print(View view, String indent) {
    // An invisible or gone view is skipped along with all its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Only ids with a nonzero top byte are named, as resource ids carry the package there
    // (0x7f0a0012 >>> 24 is 0x7f) while generated ids stay small; otherwise a String tag is shown.
    String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? "#" + safeName(view.getId())
        : view.getTag() instanceof String ? "#" + view.getTag() : "";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    // Views with neither id nor text are not printed, but their children still are, one indent
    // deeper.
    if (!id.isEmpty() || !text.isEmpty()) {
      System.out.println(indent + view.getClass().getSimpleName() + id + text);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }

  private String safeName(int id) {
    try {
      return app.getResources().getResourceEntryName(id);
    } catch (RuntimeException e) {
      return Integer.toHexString(id);
    }
  }
}
