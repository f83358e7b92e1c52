/*
 * Stand-in for the runtime-permission library that the app calls under its shortened names
 * (f.a.a), which no registry serves: checks permissions and starts a request (j_2) from an
 * activity or a fragment.
 */
package f.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class g_2 {

  private static final g_2 INSTANCE = new g_2();

  /** Whether every one of the permissions is granted. */
  public static boolean j(Context context, String... permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static g_2 g() {
    return INSTANCE;
  }

  /** A request from the activity, which must be a FragmentActivity. */
  public j_2.b p(Activity activity) {
    if (!(activity instanceof FragmentActivity)) {
      throw new IllegalArgumentException("Permissions are asked from a FragmentActivity: " + activity);
    }
    return new j_2.b(((FragmentActivity) activity).getSupportFragmentManager());
  }

  public j_2.b q(Fragment fragment) {
    return new j_2.b(fragment.getChildFragmentManager());
  }

  /** A request from the platform fragment's activity. */
  public j_2.b o(android.app.Fragment fragment) {
    return p(fragment.getActivity());
  }
}
