/*
 * Contract for storing settings values under string keys, with one typed getter and one put
 * overload per value type; Java picks the put overload at compile time from the value's static
 * type.
 */
package androidx.arch.ui.settings;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Where settings screens read and write their values; each getter returns its default when the
 * key is absent.
 */
public interface PreferenceDataStore {

  boolean getBoolean(String key, boolean defValue);

  float getFloat(String key, float defValue);

  int getInt(String key, int defValue);

  long getLong(String key, long defValue);

  @Nullable
  String getString(String key, @Nullable String defValue);

  @Nullable
  Set<String> getStringSet(String key, @Nullable Set<String> defValues);

  /**
   * A null can reach this overload only when it is typed as String; a bare null literal is
   * ambiguous between this overload and the Set one and will not compile.
   */
  void put(String key, @Nullable String value);

  void put(String key, @Nullable Set<String> values);

  void put(String key, int value);

  void put(String key, long value);

  void put(String key, float value);

  void put(String key, boolean value);
}
