package app.foundation.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks Android for runtime permissions from an activity or fragment and reports the answer. A
 * headless fragment makes the request, so the host needs no result forwarding. Where Android
 * would show a rationale, the rationale text is shown first.
 */
public final class PermissionRequest {

  public static final int REQUEST_CODE = 24;
  private static final String TAG = "app.foundation.permission.request";

  public interface Callback {

    /**
     * Some permissions were granted; allGranted when none was refused.
     */
    void onGranted(int requestCode, @NonNull List<String> permissions, boolean allGranted);

    void onDenied(int requestCode, @NonNull List<String> permissions, @NonNull List<String> denied);
  }

  private final FragmentManager fragmentManager;
  private String[] permissions = new String[0];
  private String rationale;
  private Callback callback;

  private PermissionRequest(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  public static boolean hasPermissions(Context context, String... permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static PermissionRequest with(Activity activity) {
    if (!(activity instanceof FragmentActivity)) {
      throw new IllegalArgumentException("Permissions are asked from a FragmentActivity: " + activity);
    }
    return new PermissionRequest(((FragmentActivity) activity).getSupportFragmentManager());
  }

  public static PermissionRequest with(Fragment fragment) {
    return new PermissionRequest(fragment.getChildFragmentManager());
  }

  public static PermissionRequest with(android.app.Fragment fragment) {
    return with(fragment.getActivity());
  }

  public PermissionRequest permissions(String... permissions) {
    this.permissions = permissions;
    return this;
  }

  public PermissionRequest rationale(@Nullable String rationale) {
    this.rationale = rationale;
    return this;
  }

  public PermissionRequest callback(Callback callback) {
    this.callback = callback;
    return this;
  }

  public void request() {
    RequestFragment fragment = new RequestFragment();
    fragment.request = this;
    fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
  }

  /**
   * Makes the request once added; a copy restored without its request removes itself.
   */
  public static class RequestFragment extends Fragment {

    PermissionRequest request;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (request == null) {
        finish();
        return;
      }
      boolean explain = false;
      for (String permission : request.permissions) {
        explain |= shouldShowRequestPermissionRationale(permission);
      }
      if (explain && request.rationale != null) {
        new AlertDialog.Builder(requireContext())
            .setMessage(request.rationale)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(request.permissions, REQUEST_CODE))
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
            .setOnCancelListener(dialog -> deliver(new int[0]))
            .show();
      } else {
        requestPermissions(request.permissions, REQUEST_CODE);
      }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      if (requestCode == REQUEST_CODE && request != null) {
        deliver(grantResults);
      }
    }

    private void deliver(int[] grantResults) {
      List<String> granted = new ArrayList<>();
      List<String> denied = new ArrayList<>();
      for (int i = 0; i < request.permissions.length; i++) {
        boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
        (ok ? granted : denied).add(request.permissions[i]);
      }
      Callback callback = request.callback;
      finish();
      if (callback != null) {
        if (!granted.isEmpty()) {
          callback.onGranted(REQUEST_CODE, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
          callback.onDenied(REQUEST_CODE, Arrays.asList(request.permissions), denied);
        }
      }
    }

    private void finish() {
      getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
