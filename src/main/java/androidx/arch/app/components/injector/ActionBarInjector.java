/*
 * The ActivityStack invokes this from onActivityCreated, after the activity joins the stack and
 * before the activity is started.
 */
package androidx.arch.app.components.injector;

import android.app.Activity;

/**
 * Puts an action bar into the window of each created activity that is an
 * {@link androidx.arch.app.components.proto.ActionBarContainer}; the app registers one with the
 * activity stack ({@link androidx.arch.app.components.ActivityStack#setActionBarInjector}).
 */
public interface ActionBarInjector {

  void injectActionBarLayout(Activity activity);
}
