/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served.
 * There is no server: a fetch reads the values from remote_config.properties, which ships beside
 * this class (or from the file the system property "remote_config.file" names), and activates
 * them. A key that is not set reads as "" and false, as in Firebase.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class FirebaseRemoteConfig {

  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
  private static final Set<String> TRUE_VALUES = Set.of("1", "true", "t", "yes", "y", "on");

  private volatile Properties active = new Properties();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    return Tasks.forResult(null);
  }

  /**
   * Succeeds with true when the values read differ from the active ones; fails when the settings
   * file can't be read.
   */
  public Task<Boolean> fetchAndActivate() {
    Properties fetched = new Properties();
    String path = System.getProperty("remote_config.file");
    try (InputStream in = path != null ? new FileInputStream(path)
        : FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
      if (in == null) {
        throw new FileNotFoundException("remote_config.properties");
      }
      try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
        fetched.load(reader);
      }
    } catch (IOException | IllegalArgumentException e) {
      return Tasks.forException(e);
    }
    boolean changed = !fetched.equals(active);
    active = fetched;
    return Tasks.forResult(changed);
  }

  public String getString(String key) {
    return active.getProperty(key, "");
  }

  public boolean getBoolean(String key) {
    return TRUE_VALUES.contains(getString(key).trim().toLowerCase(Locale.ROOT));
  }
}
