/*
 * Inserts a toolbar at the top of an activity's window. injectActionBarLayout first finds or
 * builds a vertical LinearLayout holding the content, then inflates the toolbar layout into it at
 * index 0 and calls setupToolbar, which makes the inner toolbar the support action bar for
 * AppCompat activities.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

import com.file.explorer.foundation.R;

import app.foundation.helper.ActivityUtils;

/**
 * 自动在对应的界面使用的actionbar
 */
public final class ToolbarInjector implements ActionBarInjector {
  @Override
  public void injectActionBarLayout(Activity activity) {
    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    LinearLayout container;
    View defaultStyleView = decorView.getChildAt(0);
    int childCount = decorView.getChildCount();
    if (defaultStyleView instanceof LinearLayout) {
      container = (LinearLayout) defaultStyleView;
    } else {
      // When the first decor child is not a LinearLayout, the content frame is wrapped if
      // ActivityUtils allows it; otherwise a later decor child must already be a LinearLayout.
      if (ActivityUtils.canWrapContentView(activity)) {
        // wrap the content frame in a vertical LinearLayout so the toolbar can sit above it
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        ViewGroup decorGroup = (ViewGroup) contentView.getParent();
        container = new LinearLayout(activity);
        container.setLayoutParams(contentView.getLayoutParams());
        container.setOrientation(LinearLayout.VERTICAL);
        // The wrapper takes the content frame's old index and layout params, so the window keeps
        // its layout apart from the new vertical stack.
        int index = decorGroup.indexOfChild(contentView);
        decorGroup.removeViewAt(index);
        decorGroup.addView(container, index);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(contentView);
      } else if (childCount > 1) {
        LinearLayout tempContainer = null;
        // The loop has no break, so when several later children are LinearLayouts the last one
        // wins.
        for (int i = 1; i < childCount; i++) {
          View tempView = decorView.getChildAt(i);
          if (tempView instanceof LinearLayout) {
            tempContainer = (LinearLayout) tempView;
          }
        }
        if (tempContainer == null) {
          throw new UnsupportedOperationException("UnSupport this mode in current theme ");
        }
        container = tempContainer;
      } else {
        // A single decor child that is not a LinearLayout and cannot be wrapped leaves nowhere to
        // put the toolbar.
        throw new UnsupportedOperationException("UnSupport this mode in current theme ");
      }
    }
    int layoutResId = R.layout.foundation_common_toolbar;
    if (activity instanceof AllocateActionBarContainer) {
      layoutResId = ((AllocateActionBarContainer) activity).getActionBarLayout();
    }
    // Inflating with attachToRoot false still uses container for layout params; addView at index 0
    // then places the toolbar above the content.
    View toolbar = LayoutInflater.from(activity).inflate(layoutResId, container, false);
    container.addView(toolbar, 0);
    setupToolbar(activity, toolbar);
  }

  public void setupToolbar(Activity activity, View toolbar) {
    if (activity instanceof AppCompatActivity) {
      // Looks up the toolbar by id inside the inflated layout, so a custom layout from
      // getActionBarLayout needs a view with that id.
      Toolbar toolbar1 = toolbar.findViewById(R.id.toolbar);
      AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
      appCompatActivity.setSupportActionBar(toolbar1);
    }
  }
}
