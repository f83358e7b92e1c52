/*
 * Stand-in for the maker's Firebase event sink (com.amber.lib.statistical.firebase), which is not
 * served: keeps the user properties set in this process.
 */
package com.amber.lib.statistical.firebase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseEvent {

  private static final FirebaseEvent INSTANCE = new FirebaseEvent();

  private final Map<String, String> userProperties = new ConcurrentHashMap<>();

  public static FirebaseEvent getInstance() {
    return INSTANCE;
  }

  public void setUserProperty(String name, String value) {
    userProperties.put(name, value);
  }

  public String getUserProperty(String name) {
    return userProperties.get(name);
  }
}
