/*
 * Home activity at the /home link. onCreate puts the slice's fragment in its container and, on a
 * fresh start, forwards the launch URI to the Router; the options menu and the back key handle the
 * rest. Everything that must happen only on a first creation is guarded by a null
 * savedInstanceState.
 */
package com.file.explorer.manager.space.clean.home;

import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.service.Channel;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.settings.SettingsFragment;

import app.exitdialog.ExitDialog;
import app.keys.AppKeys;
import app.locale.LanguageHelper;
import app.prefs.KeyValueStoreProvider;

/**
 * Home: records that it has opened, shows the fragment of the app module's slice, opens the route
 * of a link it was started with (but its own and the notify splash's, which leads here), leads to
 * the settings, and on leaving offers the exit dialog.
 */
@Link("/home")
public class DashBoard extends AppCompatActivity {

  @Override
  protected void attachBaseContext(Context newBase) {
    // Every context of this activity goes through LanguageHelper, so resources are read through
    // the wrapped context.
    super.attachBaseContext(LanguageHelper.wrapContext(newBase));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dashboard);
    // Written on every creation, recreations included.
    KeyValueStoreProvider.getKeyValueStore("app").put(AppKeys.PrefKeys.FIRST_OPEN_HOME, true);
    AppModuleService appModule = SliceComponent.getDefault().getSlice(AppModuleService.class);
    // On recreation the fragment manager restores the existing fragment, so replacing it again is
    // skipped; with no slice the container stays empty.
    if (savedInstanceState == null && appModule != null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.dashboard_container, appModule.getFragment()).commit();
    }
    Uri data = getIntent().getData();
    // For example a URI with path /clean goes to the Router, while a recreation never enters the
    // route again.
    if (savedInstanceState == null && data != null && !"/home".equals(data.getPath())
        && !"/notify_splash".equals(data.getPath())) {
      Router.getDefault().enter(this, data.toString());
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.dashboard, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.action_settings) {
      startActivity(new Intent(this, SimpleFragmentActivity.class)
          .putExtra(Channel.EXTRA_FRAGMENT, SettingsFragment.class.getName())
          .putExtra("title", getString(R.string.app_settings_title)));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // TYPE_NONE keeps the normal back behaviour; any other type shows the dialog instead of
    // leaving.
    int exitType = ExitDialog.chooseExitType(this);
    if (exitType == ExitDialog.TYPE_NONE) {
      super.onBackPressed();
    } else {
      new ExitDialog(this, exitType).show();
    }
  }
}
