/*
 * Shows one fragment chosen at runtime by class name, in the language LanguageHelper selects, with
 * an Up button that closes the activity.
 */
package com.file.explorer.foundation.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.service.Channel;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.R;

import app.locale.LanguageHelper;

/**
 * Hosts one fragment, named by the {@link Channel#EXTRA_FRAGMENT} extra and given the intent's
 * extras as arguments; the "title" extra titles the action bar.
 */
public class SimpleFragmentActivity extends AppCompatActivity {

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping happens here, before onCreate, so every resource this activity loads uses the
    // chosen locale.
    super.attachBaseContext(LanguageHelper.wrapContext(newBase));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_simple_fragment);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      String title = getIntent().getStringExtra("title");
      if (title != null) {
        actionBar.setTitle(title);
      }
    }
    // Only on a fresh start. After recreation the fragment manager restores the fragment, and
    // adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      Fragment fragment = getSupportFragmentManager().getFragmentFactory()
          .instantiate(getClassLoader(), getIntent().getStringExtra(Channel.EXTRA_FRAGMENT));
      // Every extra, including the fragment name and the title, becomes part of the fragment's
      // arguments.
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Up closes this activity instead of navigating to a declared parent.
    finish();
    return true;
  }
}
