/*
 * Stand-in for the maker's config library (com.amber.lib.config), which is not served: the app
 * context, and the server domains its protocol library names. The domains are settings: by
 * default each points at this machine; index 0 is the ad config server, 1 the ad log and control
 * server, 2 the third-party ad server.
 */
package com.amber.lib.config;

import android.content.Context;

import androidx.arch.app.components.AppContextLike;

public class GlobalConfig {
  private static final GlobalConfig INSTANCE = new GlobalConfig();
  private final DomainConfig domainConfig = new DomainConfig();

  public static GlobalConfig getInstance() {
    return INSTANCE;
  }

  public Context getGlobalContext() {
    return AppContextLike.getAppContext();
  }

  public DomainConfig getDomainConfig() {
    return domainConfig;
  }

  public static class DomainConfig {
    private final String[] domains = {"http://127.0.0.1:8080/", "http://127.0.0.1:8080", "http://127.0.0.1:8080"};

    /** The domain at an index, or null. */
    public String b(int index) {
      return index >= 0 && index < domains.length ? domains[index] : null;
    }

    public void set(int index, String domain) {
      domains[index] = domain;
    }
  }
}
