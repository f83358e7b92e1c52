package androidx.arch.app.components.proto;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity that brings its own toolbar as its action bar.
 */
public interface ActionBarContainer {

    Toolbar getToolbar();
}
