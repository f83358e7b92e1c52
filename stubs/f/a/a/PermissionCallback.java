/*
 * Stand-in for the permission library's (f.a.a) answer callback: onGranted when some permissions
 * were granted (allGranted when none was refused), onDenied when some were refused.
 */
package f.a.a;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

  void onGranted(int requestCode, @NonNull List<String> permissions, boolean allGranted);

  void onDenied(int requestCode, @NonNull List<String> permissions, @NonNull List<String> denied);
}
