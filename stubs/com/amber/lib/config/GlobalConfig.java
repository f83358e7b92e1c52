/*
 * Stand-in for the maker's global configuration (com.amber.lib.config), which is not served: the
 * application context, and the ad server domains read from domain.properties, which ships beside
 * this class and points them at this machine (the system property domain.N, where set, overrides
 * domain N).
 */
package com.amber.lib.config;

import android.content.Context;

import androidx.arch.app.components.AppContextLike;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class GlobalConfig {

  private static final GlobalConfig INSTANCE = new GlobalConfig();

  private DomainConfig domainConfig;

  public static GlobalConfig getInstance() {
    return INSTANCE;
  }

  public Context getGlobalContext() {
    return AppContextLike.getAppContext();
  }

  public synchronized DomainConfig getDomainConfig() {
    if (domainConfig == null) {
      Properties domains = new Properties();
      try (InputStream in = GlobalConfig.class.getResourceAsStream("domain.properties")) {
        if (in != null) {
          domains.load(in);
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      domainConfig = new DomainConfig(domains);
    }
    return domainConfig;
  }

  /**
   * The ad server domains by index: 0 ad config, 1 ad control and log, 2 Avazu.
   */
  public static class DomainConfig {
    private final Properties domains;

    DomainConfig(Properties domains) {
      this.domains = domains;
    }

    /**
     * The domain at the index, null when none is set.
     */
    public String getDomain(int index) {
      return System.getProperty("domain." + index, domains.getProperty(String.valueOf(index)));
    }
  }
}
