/*
 * Stand-in for the maker's app-usage library (com.amber.lib.appusage.AppUseInfo): the members the
 * ad module's startup calls. It reports nothing.
 */
package com.amber.lib.appusage;

public class AppUseInfo {
  private static final AppUseInfo INSTANCE = new AppUseInfo();

  public static AppUseInfo getInstance() {
    return INSTANCE;
  }

  public void setDefaultZoneOffset(int offsetMillis) {
  }

  public void setActiveReportController(int... days) {
  }

  public void startWork(String activeEvent, String reportEvent) {
  }

  public void sendReferrer() {
  }
}
