/*
 * Keeps the context passed to onAttach in a public field. It is null before attachment and is not
 * cleared on detach.
 */
package com.file.explorer.foundation.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The app's fragments: {@link #hostContext} is the activity they are attached to.
 */
public class BaseFragment extends Fragment {

  public Context hostContext;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    hostContext = context;
  }
}
