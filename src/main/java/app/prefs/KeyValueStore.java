/*
 * Wraps one SharedPreferences file with typed getters and one-call setters. Every put opens its
 * own editor and applies it, so the value shows in memory at once and reaches disk in the
 * background. Several puts are never batched into one write.
 */
package app.prefs;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * A named, persistent store of settings and counters, kept in the app's shared preferences.
 */
public class KeyValueStore {

  private final SharedPreferences preferences;

  /**
   * Package-private, so instances come only through KeyValueStoreProvider.
   */
  KeyValueStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }

  public int getInt(String key) {
    return getInt(key, 0);
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public long getLong(String key) {
    return getLong(key, 0);
  }

  public long getLong(String key, long defValue) {
    return preferences.getLong(key, defValue);
  }

  /**
   * The number stored under the key, whatever its width, as a long; 0 when none is.
   */
  public long readLong(String key) {
    // getAll reads the whole map, so a value stored as an int, long or float still comes back.
    // getLong would throw ClassCastException for a stored int. For example, a stored int 5 gives
    // 5, and a float 2.7f is truncated to 2.
    Object value = preferences.getAll().get(key);
    // A key holding a String, boolean or set gives 0, the same as a missing key.
    return value instanceof Number ? ((Number) value).longValue() : 0;
  }

  /**
   * The long stored under the key (a count or a time), 0 when none is.
   */
  public long getValueSize(String key) {
    // Same as getLong(key, 0), so, unlike readLong, it throws if the key holds an int.
    return getLong(key);
  }

  public float getFloat(String key, float defValue) {
    return preferences.getFloat(key, defValue);
  }

  @Nullable
  public String getString(String key) {
    return getString(key, null);
  }

  @Nullable
  public String getString(String key, @Nullable String defValue) {
    return preferences.getString(key, defValue);
  }

  @Nullable
  public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
    return preferences.getStringSet(key, defValues);
  }

  public void put(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public void put(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  public void put(String key, long value) {
    preferences.edit().putLong(key, value).apply();
  }

  public void put(String key, float value) {
    preferences.edit().putFloat(key, value).apply();
  }

  /**
   * A null value removes the key, as SharedPreferences.Editor.putString does.
   */
  public void put(String key, @Nullable String value) {
    preferences.edit().putString(key, value).apply();
  }

  /**
   * A null set removes the key, like the string overload.
   */
  public void put(String key, @Nullable Set<String> values) {
    preferences.edit().putStringSet(key, values).apply();
  }

}
