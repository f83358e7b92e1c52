/*
 * Stand-in for the maker's app-change callback (com.amber.lib.app), which is not served.
 */
package com.amber.lib.app;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {

  /** A package was added. */
  void onPackageAdded(@NonNull String packageName, @Nullable PackageInfo packageInfo);

  /** A package was removed (its info is gone, so null). */
  void onPackageRemoved(@NonNull String packageName, @Nullable PackageInfo packageInfo);

  /** A package was replaced by a new version. */
  void onPackageReplaced(@NonNull String packageName, @Nullable PackageInfo packageInfo);
}
