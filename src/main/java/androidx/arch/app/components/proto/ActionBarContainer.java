/*
 * A marker checked with instanceof when an activity is created; getToolbar exposes the toolbar the
 * activity holds.
 */
package androidx.arch.app.components.proto;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity that gets its toolbar from the registered
 * {@link androidx.arch.app.components.injector.ActionBarInjector}, above its content.
 */
public interface ActionBarContainer {

  Toolbar getToolbar();
}
