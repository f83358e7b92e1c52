/*
 * Shows the policy text with its two links as tappable HTML and waits for the accept button.
 * Accepting records the choice in the "app" store and then calls the host activity's
 * SplashAdTimer.Listener callback, the same one the splash timer uses, so the host moves on just
 * as when a splash wait ends.
 */
package com.file.explorer.manager.space.clean.splash;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.file.explorer.manager.space.clean.R;

import app.prefs.KeyValueStoreProvider;
import lib.app.core.feature.home.start.splash.SplashAdTimer;

/**
 * The first open's page: the privacy policy and terms, and the button that accepts them. Accepting
 * stores start_page_visible=false, so later opens show the splash, and moves on.
 */
public class PrivacyFragment extends Fragment {

  /**
   * Set only by accept and held in memory alone, so a recreated fragment starts at false again.
   */
  private boolean privacyAccepted;

  public static PrivacyFragment newInstance() {
    return new PrivacyFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_privacy, container, false);
    TextView policy = view.findViewById(R.id.privacy_policy);
    policy.setText(HtmlCompat.fromHtml(getString(R.string.privacy_policy_text,
        getString(R.string.privacy_url), getString(R.string.terms_url)), HtmlCompat.FROM_HTML_MODE_LEGACY));
    // Without LinkMovementMethod the spans from fromHtml look like links, but tapping them does
    // nothing.
    policy.setMovementMethod(LinkMovementMethod.getInstance());
    view.findViewById(R.id.privacy_accept).setOnClickListener(v -> accept());
    return view;
  }

  private void accept() {
    // The host activity must implement SplashAdTimer.Listener, or the cast at the end of this
    // method throws ClassCastException; the store is written before the host is told.
    privacyAccepted = true;
    KeyValueStoreProvider.getKeyValueStore("app").put("start_page_visible", false);
    ((SplashAdTimer.Listener) requireActivity()).onAdTimeout();
  }

  public boolean isPrivacyAccepted() {
    return privacyAccepted;
  }
}
