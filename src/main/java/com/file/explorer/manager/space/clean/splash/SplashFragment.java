/*
 * Builds the splash timer once the view exists, through the host SplashScreen's launchHelper and
 * its delay constants. It then either ends the wait at once, when the ad was ready at creation, or
 * starts the timer's polling. The timer reports to the host activity, which is passed as its
 * listener. The host can later push news through updateAdState and ask isLoading, and the timer is
 * cancelled when the view goes.
 */
package com.file.explorer.manager.space.clean.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.file.explorer.manager.space.clean.R;

import lib.app.core.feature.home.start.splash.SplashAdTimer;

/**
 * The splash page shown on later opens: the app's name and a loading line while the timer waits
 * for the splash interstitial.
 */
public class SplashFragment extends Fragment {

  private static final String ARG_AD_READY = "ad_ready";
  private static final String ARG_FROM_LINK = "from_link";

  private SplashAdTimer timer;
  private TextView stateText;

  public static SplashFragment newInstance(boolean adReady, boolean fromLink) {
    SplashFragment fragment = new SplashFragment();
    Bundle args = new Bundle();
    args.putBoolean(ARG_AD_READY, adReady);
    args.putBoolean(ARG_FROM_LINK, fromLink);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_splash, container, false);
    stateText = view.findViewById(R.id.splash_state);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The host must be a SplashScreen; any other activity makes this cast throw.
    SplashScreen activity = (SplashScreen) requireActivity();
    timer = activity.launchHelper.newAdTimer(activity, requireArguments().getBoolean(ARG_FROM_LINK),
        SplashScreen.SPLASH_DELAY_MS, SplashScreen.MIN_SPLASH_MS, SplashScreen.AD_MAX_WAIT_MS);
    if (requireArguments().getBoolean(ARG_AD_READY)) {
      // An ad that is ready at creation skips start: finish inside updateAdState stops a timer
      // that never ran and calls the host's listener right away.
      updateAdState(true);
    } else {
      timer.start();
    }
  }

  /**
   * The splash interstitial arrived: with adReady it is to be shown now, so the wait ends;
   * otherwise the page says it is nearly done and the timer lets it through at its minimum time.
   */
  public void updateAdState(boolean adReady) {
    // Either field can still be null if the host calls before onCreateView or onViewCreated, so
    // each is checked.
    if (stateText != null) {
      stateText.setText(R.string.splash_ready);
    }
    // finish does not look at the running flag, so every call with adReady true reaches the host's
    // listener.
    if (adReady && timer != null) {
      timer.finish();
    }
  }

  public boolean isLoading() {
    return timer != null && timer.isRunning();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelling here removes the pending tick, so no check runs after the view is gone.
    timer.cancel();
  }
}
