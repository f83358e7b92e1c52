/*
 * Makes onCreateContentView the single view hook. The attach context is stored as context and,
 * when it is an AppCompatActivity, also as activity. Both fields are set in onAttach, so they are
 * null before attachment and stay set after detach.
 */
package com.file.explorer.foundation.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A fragment whose view is its content view; {@link #context} and {@link #activity} are its host.
 */
public abstract class BasicFragment extends BaseFragment {

  public Context context;
  public AppCompatActivity activity;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
    // Null when the host isn't an AppCompatActivity, so subclasses must check activity before
    // using it.
    activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
  }

  public abstract View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // If onCreateContentView returns null, the fragment has no view.
    return onCreateContentView(inflater, container, savedInstanceState);
  }
}
