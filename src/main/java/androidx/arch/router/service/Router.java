/*
 * Holds the route table filled by bridges and any per-class transformers, both in plain HashMaps.
 * Opening a link builds its uri, maps the path to a class, wraps everything in a Channel and
 * forwards it. Target activities can later call injectQueryData to copy the carried values into
 * annotated fields, converting text to each field's type.
 */
package androidx.arch.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.arch.router.annotation.LinkQuery;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's router: opens the activity or fragment registered for a link's path, and fills
 * {@link LinkQuery} fields from what the link carried.
 */
public class Router {

  private static final String TAG = "Router";
  private static final Router DEFAULT = new Router();

  private final Map<String, String> routes = new HashMap<>();
  private final Map<Class<?>, ForwardTransformer> transformers = new HashMap<>();

  public static Router getDefault() {
    return DEFAULT;
  }

  public static PathLinker.AppLink link(String path) {
    return new PathLinker.AppLink(path);
  }

  public void registerRouterBridge(RouterBridge bridge) {
    // The bridge writes straight into the table, so a later bridge replaces any path that an
    // earlier one registered.
    bridge.register(routes);
  }

  public void registerForwardTransformer(Class<?> target, ForwardTransformer transformer) {
    transformers.put(target, transformer);
  }

  /**
   * Opens a link given as a uri string, e.g. file_master://androidx.arch.router/about?title=About.
   */
  public boolean enter(Context context, String uri) {
    // Parsing keeps the string's query, so, for example, ?title=About reaches the target as a
    // string extra named title.
    return new PathLinker.AppLink(Uri.parse(uri)).go(context);
  }

  public boolean enter(Fragment fragment, String uri) {
    return new PathLinker.AppLink(Uri.parse(uri)).go(fragment);
  }

  /**
   * The class registered for a path, or null when no class is.
   */
  @Nullable
  public Class<?> findTarget(String path) {
    String className = routes.get(path);
    if (className == null) {
      return null;
    }
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // An unregistered path returns null, but a registered name that cannot be loaded throws, so
      // a broken table fails loudly.
      throw new IllegalStateException("Route " + path + " names a missing class " + className, e);
    }
  }

  /**
   * Opens the link's target; false, and nothing opens, when no target is registered for its path.
   */
  boolean open(Context context, @Nullable Fragment fragment, PathLinker.AppLink link) {
    Uri uri = link.toUri();
    Class<?> target = findTarget(uri.getPath());
    if (target == null) {
      Log.w(TAG, "No target for " + uri);
      return false;
    }
    Channel channel = new Channel(context, fragment, target, uri, link.getExtras(), link.getData());
    ForwardTransformer transformer = transformers.get(target);
    // With no transformer, or one whose fit accepts the channel, the default forwarding opens the
    // target; only a transformer that declines handles the channel itself.
    if (transformer == null || transformer.fit(channel)) {
      new DefaultForwardTransformer().forward(channel, null, -1);
    } else {
      transformer.forward(channel, null, -1);
    }
    return true;
  }

  /**
   * Fills the target's {@link LinkQuery} fields: an activity's from its intent's extras and data
   * query, a fragment's from its arguments.
   */
  public void injectQueryData(Object target) {
    Bundle values = new Bundle();
    if (target instanceof Activity) {
      Intent intent = ((Activity) target).getIntent();
      Uri data = intent.getData();
      if (data != null && data.isHierarchical()) {
        for (String name : data.getQueryParameterNames()) {
          values.putString(name, data.getQueryParameter(name));
        }
      }
      // Extras go in after the data query, so an extra overrides a query parameter of the same
      // name.
      if (intent.getExtras() != null) {
        values.putAll(intent.getExtras());
      }
    } else if (target instanceof Fragment && ((Fragment) target).getArguments() != null) {
      values.putAll(((Fragment) target).getArguments());
    }
    // Walks up to Object, so annotated fields declared by superclasses, private ones included, are
    // filled too.
    for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        LinkQuery query = field.getAnnotation(LinkQuery.class);
        if (query == null || !values.containsKey(query.value())) {
          continue;
        }
        Object value = values.get(query.value());
        try {
          field.setAccessible(true);
          field.set(target, convert(value, field.getType()));
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  private static Object convert(Object value, Class<?> type) {
    // An Integer extra fails isInstance for an int field, because int.class matches no object, so
    // it goes through text: 5 becomes "5" and parses back to 5.
    if (value == null || type.isInstance(value)) {
      return value;
    }
    String text = String.valueOf(value);
    if (type == String.class) {
      return text;
    } else if (type == int.class || type == Integer.class) {
      // Text that is not a number throws NumberFormatException, which reaches the caller of
      // injectQueryData.
      return Integer.parseInt(text);
    } else if (type == long.class || type == Long.class) {
      return Long.parseLong(text);
    } else if (type == boolean.class || type == Boolean.class) {
      // Any text other than "true", ignoring case, gives false.
      return Boolean.parseBoolean(text);
    }
    throw new IllegalArgumentException("Cannot fill a " + type + " from " + value);
  }
}
