/*
 * Lists the storage read and write permissions to request, as a new array on each call.
 */
package app.foundation.permission;

import android.Manifest;

/**
 * The permissions that file operations on shared storage need.
 */
public class PermissionSource {

  public String[] permissions() {
    return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  }
}
