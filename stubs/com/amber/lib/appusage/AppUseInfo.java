/*
 * Stand-in for the maker's app usage library (com.amber.lib.appusage), which is not served: it
 * keeps the time it first ran in this install as the install time, and sends the daily active
 * report through the statistical stand-in, days counted in the default zone offset.
 */
package com.amber.lib.appusage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.arch.app.components.AppContextLike;

import com.amber.lib.statistical.StatisticalManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppUseInfo {

  private static final AppUseInfo INSTANCE = new AppUseInfo();

  private int zoneOffset;
  private int[] reportDays = {};

  public static AppUseInfo getInstance() {
    return INSTANCE;
  }

  private static SharedPreferences prefs() {
    return AppContextLike.getAppContext().getSharedPreferences("lib_app_use_info", Context.MODE_PRIVATE);
  }

  public long getInstallTime() {
    long installTime = prefs().getLong("install_time", 0);
    if (installTime <= 0) {
      installTime = System.currentTimeMillis();
      prefs().edit().putLong("install_time", installTime).apply();
    }
    return installTime;
  }

  /**
   * The zone (offset from UTC in ms) in which report days start.
   */
  public void setDefaultZoneOffset(int offsetMillis) {
    zoneOffset = offsetMillis;
  }

  /**
   * The days since install (install day = 1) on which the retention report is sent as well.
   */
  public void setActiveReportController(int... days) {
    reportDays = days.clone();
  }

  /**
   * Sends activeEvent once a day with the day number, and reportEvent too on a report day.
   */
  public void startWork(String activeEvent, String reportEvent) {
    long dayMillis = TimeUnit.DAYS.toMillis(1);
    long today = (System.currentTimeMillis() + zoneOffset) / dayMillis;
    if (prefs().getLong("last_active_day", -1) == today) {
      return;
    }
    prefs().edit().putLong("last_active_day", today).apply();
    long day = today - (getInstallTime() + zoneOffset) / dayMillis + 1;
    Context context = AppContextLike.getAppContext();
    Map<String, String> params = Map.of("day", String.valueOf(day));
    StatisticalManager.getInstance().sendEvent(context, activeEvent, params);
    for (int reportDay : reportDays) {
      if (reportDay == day) {
        StatisticalManager.getInstance().sendEvent(context, reportEvent, params);
      }
    }
  }

  /**
   * The install referrer comes from Play, which is not here: nothing is sent.
   */
  public void sendReferrer() {
  }
}
