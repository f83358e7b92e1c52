/*
 * Stand-in for the maker's installed-apps manager (com.amber.lib.app), which is not served: a
 * receiver for the system's package added, removed and replaced broadcasts that tells each
 * registered callback about the packages its filter accepts.
 */
package com.amber.lib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppsManager {

  private static final AppsManager INSTANCE = new AppsManager();

  private final Map<Callback, Filter> callbacks = new LinkedHashMap<>();
  private Context registeredContext;

  public interface Filter {
    boolean accept(String packageName, @Nullable PackageInfo packageInfo);
  }

  public static AppsManager getInstance() {
    return INSTANCE;
  }

  /**
   * Registers the callback for the packages the filter accepts.
   */
  public synchronized void registerCallback(Callback callback, Filter filter) {
    Context context = AppContextLike.getAppContext();
    if (registeredContext != context) {
      // A new application (a new test's): the earlier one's callbacks went with it.
      callbacks.clear();
      registeredContext = context;
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
      intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      intentFilter.addDataScheme("package");
      context.registerReceiver(new PackageReceiver(), intentFilter);
    }
    callbacks.put(callback, filter);
  }

  private synchronized Map<Callback, Filter> snapshot() {
    return new LinkedHashMap<>(callbacks);
  }

  private class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Uri data = intent.getData();
      if (data == null) {
        return;
      }
      String packageName = data.getSchemeSpecificPart();
      boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
      PackageInfo info = null;
      if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
        try {
          info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
          // gone again already
        }
      }
      for (Map.Entry<Callback, Filter> entry : snapshot().entrySet()) {
        if (!entry.getValue().accept(packageName, info)) {
          continue;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
          if (replacing) {
            entry.getKey().onPackageReplaced(packageName, info);
          } else {
            entry.getKey().onPackageAdded(packageName, info);
          }
        } else if (!replacing) {
          entry.getKey().onPackageRemoved(packageName, null);
        }
      }
    }
  }
}
