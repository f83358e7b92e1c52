/*
 * Stand-in for the AppLovin SDK (com.applovin), which is not served. The SDK key is the app's manifest meta-data "applovin.sdk.key"; without
 * one every load fails with no fill (204), as does a load by an empty ad token.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import standin.Placeholder;

public final class AppLovinSdk {
  public static final int NO_FILL = 204;
  private static AppLovinSdk instance;
  private final Context context;
  private final AppLovinAdService adService = new AppLovinAdService();

  private AppLovinSdk(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) instance = new AppLovinSdk(context);
    return instance;
  }

  public String getSdkKey() {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData == null ? null : info.metaData.getString("applovin.sdk.key");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public AppLovinAdService getAdService() {
    return adService;
  }

  public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
      load(size, getSdkKey(), listener);
    }

    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
      load(AppLovinAdSize.INTERSTITIAL, TextUtils.isEmpty(getSdkKey()) ? null : adToken, listener);
    }

    private void load(AppLovinAdSize size, String key, AppLovinAdLoadListener listener) {
      Placeholder.post(() -> {
        if (TextUtils.isEmpty(key)) listener.failedToReceiveAd(NO_FILL);
        else listener.adReceived(new AppLovinAd());
      });
    }
  }
}
