/*
 * A process-wide singleton that ties the Application to one ActivityStack and registers that stack
 * for lifecycle callbacks as it is built.
 */
package androidx.arch.app.components;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context and the stack of its live activities for code that has no
 * context of its own. The application installs it first thing in onCreate.
 */
public class AppContextLike {

  private static AppContextLike sDefault;

  private final Application application;
  private final ActivityStack activityStack = new ActivityStack();

  private AppContextLike(Application application) {
    this.application = application;
    application.registerActivityLifecycleCallbacks(activityStack);
  }

  public static void install(Application application) {
    sDefault = new AppContextLike(application);
  }

  public static AppContextLike getDefault() {
    return sDefault;
  }

  public static Context getAppContext() {
    // Reads the installed instance, so install must run first; before that, sDefault is null and
    // this call throws NullPointerException.
    return sDefault.application;
  }

  public ActivityStack getActivityStack() {
    return activityStack;
  }
}
