/*
 * Checks PermissionGuideDialog. The rationale, the button labels and the permission name come from
 * its Bundle, or from string resources when the Bundle is null. Its demo switch turns on after a
 * second. Each button reports its DialogInterface constant to the click listener and dismisses the
 * dialog, while the back key neither closes it nor reports a click. show builds a dialog with a
 * listener that records each button code into clicks, then idles the looper so the dialog is fully
 * shown.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.file.explorer.foundation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideDialogTest {

  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Collects the button codes in order across every dialog shown in a test.
   */
  private final List<Integer> clicks = new ArrayList<>();

  private PermissionGuideDialog show(Bundle args) {
    PermissionGuideDialog dialog = new PermissionGuideDialog(context, args)
        .setClickListener((d, which) -> clicks.add(which));
    dialog.show();
    // Idling lets work posted during show run before the views are read.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  private String text(PermissionGuideDialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  @Test
  public void showsItsArgsAndEachButtonReportsItselfAndCloses() {
    Bundle args = new Bundle();
    args.putCharSequence("key_rationale", "Files need storage access");
    args.putString("key_positive", "Go");
    args.putString("key_negative", "Later");
    args.putString("key_permission_name", "Files and media");
    PermissionGuideDialog dialog = show(args);
    assertEquals("Files need storage access", text(dialog, R.id.tv_guide_content));
    assertEquals("Go", text(dialog, R.id.positiveButton));
    assertEquals("Later", text(dialog, R.id.negativeButton));
    assertEquals("Files and media", text(dialog, R.id.item_name));
    assertFalse(dialog.switchView.isChecked());
    // The switch starts off and flips once a second has passed on the main looper.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue("the demo switch flips every second", dialog.switchView.isChecked());

    dialog.findViewById(R.id.negativeButton).performClick();
    assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
    // Clicking a button both reports it and dismisses the dialog.
    assertFalse(dialog.isShowing());

    // A new dialog is shown because the previous one was dismissed. The same clicks list keeps the
    // earlier entry.
    dialog = show(args);
    dialog.findViewById(R.id.positiveButton).performClick();
    assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), clicks);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void withoutArgsShowsTheDefaultsAndOnlyTheButtonsClose() {
    PermissionGuideDialog dialog = show(null);
    // A null Bundle falls back to these string resources for every text.
    assertEquals(context.getString(R.string.rationale_ask), text(dialog, R.id.tv_guide_content));
    assertEquals(context.getString(R.string.guide_permission_positive), text(dialog, R.id.positiveButton));
    assertEquals(context.getString(R.string.guide_permission_negative), text(dialog, R.id.negativeButton));
    assertEquals(context.getString(R.string.guide_permission_name), text(dialog, R.id.item_name));
    dialog.onBackPressed();
    // The back key leaves the dialog showing and reports no click, so only the buttons close it.
    assertTrue(dialog.isShowing());
    assertTrue(clicks.isEmpty());
  }
}
