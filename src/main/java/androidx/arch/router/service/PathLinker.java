/*
 * Builds router links as a fluent AppLink. The path and query parameters go into a mutable
 * Uri.Builder, typed extras go into a Bundle, and an optional deep link travels alongside. go()
 * hands the link to the default Router, which resolves the path and starts the target; it returns
 * false when no route matches.
 */
package androidx.arch.router.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Builds router links: file_master://androidx.arch.router/&lt;path&gt;?&lt;queries&gt;.
 */
public class PathLinker {

  public static final String SCHEME = "file_master";
  public static final String HOST = "androidx.arch.router";

  /**
   * A link to a path with its query parameters (kept in the uri) and extras (kept beside it).
   */
  public static class AppLink {

    private final Uri.Builder builder;
    private final Bundle extras = new Bundle();
    private Uri data;

    AppLink(String path) {
      // The path must equal a route key, leading slash included (for example "/about"), for Router
      // to find it.
      builder = new Uri.Builder().scheme(SCHEME).authority(HOST).path(path);
    }

    AppLink(Uri uri) {
      // buildUpon keeps the parsed uri's path and query, so a parsed link can still take further
      // queries.
      builder = uri.buildUpon();
    }

    public AppLink addQuery(String name, String value) {
      // Appends instead of replacing, so adding a name twice keeps both values, although Channel
      // copies only the first.
      builder.appendQueryParameter(name, value);
      return this;
    }

    public AppLink with(String key, Object value) {
      // String, Integer, Long and Boolean are tested before Serializable, which they all
      // implement, so each keeps its typed Bundle entry; a null value is stored as a null String.
      if (value instanceof String) {
        extras.putString(key, (String) value);
      } else if (value instanceof Integer) {
        extras.putInt(key, (Integer) value);
      } else if (value instanceof Long) {
        extras.putLong(key, (Long) value);
      } else if (value instanceof Boolean) {
        extras.putBoolean(key, (Boolean) value);
      } else if (value instanceof Parcelable) {
        extras.putParcelable(key, (Parcelable) value);
      } else if (value instanceof Serializable) {
        extras.putSerializable(key, (Serializable) value);
      } else if (value == null) {
        extras.putString(key, null);
      } else {
        throw new IllegalArgumentException("Cannot carry " + value.getClass() + " as " + key);
      }
      return this;
    }

    /**
     * A further link for the target to pass on (a deep link the launch carried): it becomes the
     * opened intent's data in place of this link's uri.
     */
    public AppLink withData(Uri data) {
      this.data = data;
      return this;
    }

    public Uri toUri() {
      return builder.build();
    }

    public boolean go(Context context) {
      return Router.getDefault().open(context, null, this);
    }

    public boolean go(Fragment fragment) {
      return Router.getDefault().open(fragment.requireContext(), fragment, this);
    }

    Bundle getExtras() {
      return extras;
    }

    Uri getData() {
      return data;
    }
  }
}
