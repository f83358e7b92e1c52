/*
 * Checks, under Robolectric, whether a toolbar gets put into an activity's window, depending on
 * which interfaces the activity implements. The three nested activities form a ladder.
 * PlainActivity sets a bare TextView as content and looks up R.id.toolbar. ContainerActivity adds
 * ActionBarContainer and hands that field back. AllocatingActivity adds AllocateActionBarContainer
 * and counts how often its layout is asked for. start builds each one with a no-action-bar theme
 * and runs it through setup, so any injection has already happened by the time a test reads the
 * field.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

import com.file.explorer.foundation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolbarInjectorTest {

  public static class PlainActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(new TextView(this));
      // The lookup runs right after setContentView, so the field is non-null only if a view with
      // this id was already in the window; the tests read it to tell whether injection happened.
      toolbar = findViewById(R.id.toolbar);
    }
  }

  public static class ContainerActivity extends PlainActivity implements ActionBarContainer {
    @Override
    public Toolbar getToolbar() {
      // Returns the field found in onCreate, so this is null until onCreate has run.
      return toolbar;
    }
  }

  public static class AllocatingActivity extends ContainerActivity implements AllocateActionBarContainer {
    int layoutCalls;

    @Override
    public int getActionBarLayout() {
      // Counted so the test can check that the layout is requested exactly once per activity
      // creation.
      layoutCalls++;
      return R.layout.foundation_common_toolbar;
    }
  }

  private static <T extends PlainActivity> T start(Class<T> activityClass) {
    ActivityController<T> controller = Robolectric.buildActivity(activityClass);
    // The theme goes on before setup, while nothing is created yet; AppCompat refuses
    // setSupportActionBar when the window already has its own action bar.
    controller.get().setTheme(R.style.AppTheme_NoActionBar);
    return controller.setup().get();
  }

  @Test
  public void containerActivityGetsToolbarAboveContent() {
    ContainerActivity activity = start(ContainerActivity.class);
    assertSame(activity.toolbar, activity.getToolbar());
    assertSame(activity.toolbar, activity.findViewById(R.id.toolbar));
    // setSupportActionBar took it: the activity's title shows on the toolbar.
    activity.getSupportActionBar().setTitle("Toolkit");
    assertEquals("Toolkit", activity.toolbar.getTitle());
    View content = activity.findViewById(android.R.id.content);
    int[] toolbarAt = new int[2];
    int[] contentAt = new int[2];
    activity.toolbar.getLocationInWindow(toolbarAt);
    content.getLocationInWindow(contentAt);
    assertTrue(activity.toolbar.getHeight() > 0);
    // The toolbar's bottom edge (its top y plus its height) must lie at or above the content's top
    // y, so the two never overlap; the height check before this keeps a zero-height toolbar from
    // passing trivially.
    assertTrue(toolbarAt[1] + activity.toolbar.getHeight() <= contentAt[1]);
  }

  @Test
  public void layoutComesFromAllocatingActivitiesAndOthersGetNone() {
    AllocatingActivity allocating = start(AllocatingActivity.class);
    // One call per creation: the layout is fetched once and not again during setup.
    assertEquals(1, allocating.layoutCalls);
    assertTrue(allocating.toolbar.getParent() instanceof ViewGroup);
    // PlainActivity implements neither interface, so no toolbar view is added and the lookup in
    // onCreate finds nothing.
    assertNull(start(PlainActivity.class).toolbar);
  }
}
