/*
 * Stand-in for the permission library's (f.a.a) answer callback: a when some permissions were
 * granted (allGranted when none was refused), b when some were refused.
 */
package f.a.a;

import androidx.annotation.NonNull;

import java.util.List;

public interface d_2 {

  void a(int requestCode, @NonNull List<String> permissions, boolean allGranted);

  void b(int requestCode, @NonNull List<String> permissions, @NonNull List<String> denied);
}
