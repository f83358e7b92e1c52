/*
 * Carries the resolved state of one route and turns it into an Intent. The target, or its @Forward
 * host, becomes the component. The route link, or a passed-on deep link, becomes the data. Query
 * parameters and extras become intent extras.
 */
package androidx.arch.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Forward;
import androidx.fragment.app.Fragment;

/**
 * One trip through the router: where it starts, the class it opens, and what it carries.
 */
public class Channel {

  /**
   * The extra naming the fragment that a {@link Forward} host activity shows.
   */
  public static final String EXTRA_FRAGMENT = "androidx.arch.router.fragment";

  public final Context context;
  @Nullable
  public final Fragment fragment;
  public final Class<?> target;
  public final Uri uri;
  public final Bundle extras;
  @Nullable
  public final Uri data;

  Channel(Context context, @Nullable Fragment fragment, Class<?> target, Uri uri, Bundle extras, @Nullable Uri data) {
    this.context = context;
    this.fragment = fragment;
    this.target = target;
    this.uri = uri;
    this.extras = extras;
    this.data = data;
  }

  /**
   * The intent for the target: the activity itself, or the host activity of a fragment. The
   * link's query parameters travel as string extras beside the extras given with it.
   */
  public Intent toIntent() {
    Intent intent;
    Forward forward = target.getAnnotation(Forward.class);
    if (forward != null) {
      intent = new Intent(context, forward.value());
      intent.putExtra(EXTRA_FRAGMENT, target.getName());
    } else {
      intent = new Intent(context, target);
    }
    // A passed-on deep link takes the place of the route link as data, but the query values below
    // are still copied from the route link.
    intent.setData(data != null ? data : uri);
    for (String name : uri.getQueryParameterNames()) {
      // Each name gets only its first value, always as a string; for example, ?a=1&a=2 yields
      // a="1".
      intent.putExtra(name, uri.getQueryParameter(name));
    }
    // Added after the query strings, so an extra with the same name overrides the query value.
    intent.putExtras(extras);
    if (!(context instanceof Activity)) {
      // Starting an activity from a context that is not an activity, such as the application,
      // requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
