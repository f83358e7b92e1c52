/*
 * Adds nothing to the framework LinearLayout. Its three constructors pass straight to the matching
 * super constructors, so it can be inflated from XML and styled like the framework class.
 */
package com.file.explorer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The app's LinearLayout, used for the rows of the settings screen.
 */
public class LinearLayout extends android.widget.LinearLayout {

  public LinearLayout(Context context) {
    super(context);
  }

  public LinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
