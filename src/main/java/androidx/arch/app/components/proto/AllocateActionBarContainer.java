/*
 * Adds a layout resource id, annotated @LayoutRes, to the toolbar contract.
 */
package androidx.arch.app.components.proto;

import androidx.annotation.LayoutRes;

/**
 * An {@link ActionBarContainer} that names the layout of its own toolbar.
 */
public interface AllocateActionBarContainer extends ActionBarContainer {

  @LayoutRes
  int getActionBarLayout();
}
