/*
 * Adapts the settings UI's PreferenceDataStore interface to the KeyValueStore named "app". Each
 * getter forwards the key and default unchanged and returns whatever the store gives back. Each
 * put overload writes the value through by key, with no conversion or checks of its own.
 */
package com.file.explorer.manager.space.clean.settings;

import androidx.annotation.Nullable;
import androidx.arch.ui.settings.PreferenceDataStore;

import app.prefs.KeyValueStoreProvider;
import app.prefs.KeyValueStore;

import java.util.Set;

public final class KeyValuePreferenceStore implements PreferenceDataStore {

  /**
   * The store is looked up once per instance, at construction. "app" is the same store name that
   * NotifySwitchFragment and SettingsFragment read, so keys such as "notify_all" or
   * "select_language" name the same entries here.
   */
  public final KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("app");

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    return store.getBoolean(key, defValue);
  }

  @Override
  public float getFloat(String key, float defValue) {
    return store.getFloat(key, defValue);
  }

  @Override
  public int getInt(String key, int defValue) {
    return store.getInt(key, defValue);
  }

  @Override
  public long getLong(String key, long defValue) {
    return store.getLong(key, defValue);
  }

  @Override
  @Nullable
  public String getString(String key, @Nullable String defValue) {
    return store.getString(key, defValue);
  }

  @Override
  @Nullable
  public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
    return store.getStringSet(key, defValues);
  }

  /**
   * The nullable String and Set overloads pass null straight through, so what a null value does is
   * decided by KeyValueStore.
   */
  @Override
  public void put(String key, @Nullable String value) {
    store.put(key, value);
  }

  @Override
  public void put(String key, @Nullable Set<String> values) {
    store.put(key, values);
  }

  @Override
  public void put(String key, int value) {
    store.put(key, value);
  }

  @Override
  public void put(String key, long value) {
    store.put(key, value);
  }

  @Override
  public void put(String key, float value) {
    store.put(key, value);
  }

  @Override
  public void put(String key, boolean value) {
    store.put(key, value);
  }
}
