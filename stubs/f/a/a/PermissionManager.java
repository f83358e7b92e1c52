/*
 * Stand-in for the runtime-permission library that the app calls under its shortened package
 * (f.a.a), which no registry serves: checks permissions and starts a request (PermissionRequest)
 * from an activity or a fragment.
 */
package f.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class PermissionManager {

  private static final PermissionManager INSTANCE = new PermissionManager();

  /** Whether every one of the permissions is granted. */
  public static boolean hasPermissions(Context context, String... permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static PermissionManager getInstance() {
    return INSTANCE;
  }

  /** A request from the activity, which must be a FragmentActivity. */
  public PermissionRequest.Builder with(Activity activity) {
    if (!(activity instanceof FragmentActivity)) {
      throw new IllegalArgumentException("Permissions are asked from a FragmentActivity: " + activity);
    }
    return new PermissionRequest.Builder(((FragmentActivity) activity).getSupportFragmentManager());
  }

  public PermissionRequest.Builder with(Fragment fragment) {
    return new PermissionRequest.Builder(fragment.getChildFragmentManager());
  }

  /** A request from the platform fragment's activity. */
  public PermissionRequest.Builder with(android.app.Fragment fragment) {
    return with(fragment.getActivity());
  }
}
