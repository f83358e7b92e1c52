/*
 * Tracks activities through lifecycle callbacks. Each activity is appended when created and
 * dropped when destroyed, so the list runs from oldest to newest. A counter rises on start and
 * falls on stop to tell whether any activity is visible. Lookups and popping search from the
 * newest end. When an ActionBarContainer activity is created, it is handed to the injector if one
 * is set.
 */
package androidx.arch.app.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.ActionBarContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first, and how many of them are started.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

  private final List<Activity> activities = new ArrayList<>();
  private int started;
  private ActionBarInjector actionBarInjector;

  /**
   * The injector that gives each created {@link ActionBarContainer} its action bar.
   */
  public void setActionBarInjector(@Nullable ActionBarInjector injector) {
    actionBarInjector = injector;
  }

  @Nullable
  public Activity getActivity(Class<? extends Activity> activityClass) {
    // Searches newest first and matches the exact class, so an instance of a subclass of
    // activityClass is not found.
    for (int i = activities.size() - 1; i >= 0; i--) {
      if (activities.get(i).getClass() == activityClass) {
        return activities.get(i);
      }
    }
    return null;
  }

  /**
   * Finishes every activity above the newest one of the given class.
   */
  public void popToActivity(Class<? extends Activity> activityClass) {
    Activity target = getActivity(activityClass);
    if (target == null) {
      return;
    }
    // finish() only asks the activity to close. The activity stays in the list until
    // onActivityDestroyed removes it, so this loop walks a list that does not change under it.
    for (int i = activities.size() - 1; i >= 0 && activities.get(i) != target; i--) {
      activities.get(i).finish();
    }
  }

  public boolean isForeground() {
    return started > 0;
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    activities.add(activity);
    // Runs after the add, so the activity is already in the stack when the injector sees it; with
    // no injector set, nothing is injected.
    if (actionBarInjector != null && activity instanceof ActionBarContainer) {
      actionBarInjector.injectActionBarLayout(activity);
    }
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    started++;
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    started--;
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
    activities.remove(activity);
  }
}
