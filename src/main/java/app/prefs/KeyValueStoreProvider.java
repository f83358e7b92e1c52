/*
 * Builds a store over the preferences file of the given name, opened on the context
 * AppContextLike.getAppContext returns. Each call returns a new wrapper, but equal names reach the
 * same file and values.
 */
package app.prefs;

import android.content.Context;

import androidx.arch.app.components.AppContextLike;

/**
 * Hands out one {@link KeyValueStore} per store name ("app", "foundation", ...).
 */
public class KeyValueStoreProvider {

  public static KeyValueStore getKeyValueStore(String name) {
    return new KeyValueStore(AppContextLike.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
  }
}
