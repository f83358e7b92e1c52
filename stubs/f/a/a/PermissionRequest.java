/*
 * Stand-in for the permission library's (f.a.a) request and its Builder: the permissions, the
 * rationale, g an option of the library's own screens (the stand-in asks through Android's
 * dialog and keeps none), what runs when all are already granted, the answer callback; start
 * asks. A headless fragment asks, so the host needs no result forwarding; where Android would
 * show a rationale, the rationale text is shown first.
 */
package f.a.a;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import f.a.a.l.Rationale;

public final class PermissionRequest {

  public static final int REQUEST_CODE = 24;
  private static final String TAG = "f.a.a.request";

  private final Builder builder;

  private PermissionRequest(Builder builder) {
    this.builder = builder;
  }

  public void start() {
    RequestFragment fragment = new RequestFragment();
    fragment.request = builder;
    builder.fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
  }

  public static final class Builder {

    private final FragmentManager fragmentManager;
    private String[] permissions = new String[0];
    private Rationale rationale;
    private Runnable whenAlreadyGranted;
    private PermissionCallback callback;

    Builder(FragmentManager fragmentManager) {
      this.fragmentManager = fragmentManager;
    }

    public Builder permissions(String... permissions) {
      this.permissions = permissions;
      return this;
    }

    public Builder rationale(@Nullable Rationale rationale) {
      this.rationale = rationale;
      return this;
    }

    public Builder g(int option) {
      return this;
    }

    public Builder whenAlreadyGranted(Runnable whenAlreadyGranted) {
      this.whenAlreadyGranted = whenAlreadyGranted;
      return this;
    }

    public Builder callback(PermissionCallback callback) {
      this.callback = callback;
      return this;
    }

    public PermissionRequest build() {
      return new PermissionRequest(this);
    }
  }

  /**
   * Makes the request once added; a copy restored without its request removes itself.
   */
  public static class RequestFragment extends Fragment {

    Builder request;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (request == null) {
        finish();
        return;
      }
      if (PermissionManager.hasPermissions(requireContext(), request.permissions)) {
        finish();
        if (request.whenAlreadyGranted != null) {
          request.whenAlreadyGranted.run();
        }
        return;
      }
      boolean explain = false;
      for (String permission : request.permissions) {
        explain |= shouldShowRequestPermissionRationale(permission);
      }
      if (explain && request.rationale != null) {
        new AlertDialog.Builder(requireContext())
            .setMessage(request.rationale.text)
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
      PermissionCallback callback = request.callback;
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
