/*
 * Stand-in for the maker's app-change callback (com.amber.lib.app), which is not served.
 */
package com.amber.lib.app;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {

  /** A package was added. */
  void a(@NonNull String packageName, @Nullable PackageInfo packageInfo);

  /** A package was removed (its info is gone, so null). */
  void b(@NonNull String packageName, @Nullable PackageInfo packageInfo);

  /** A package was replaced by a new version. */
  void c(@NonNull String packageName, @Nullable PackageInfo packageInfo);
}
