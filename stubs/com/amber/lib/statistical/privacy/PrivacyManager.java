/*
 * Stand-in for the maker's privacy library (com.amber.lib.statistical.privacy.PrivacyManager): the
 * members the ad module's startup calls. It shows no privacy page.
 */
package com.amber.lib.statistical.privacy;

import android.content.Context;

public class PrivacyManager {
  private static final PrivacyManager INSTANCE = new PrivacyManager();

  public static PrivacyManager getInstance() {
    return INSTANCE;
  }

  public PrivacyManager init(Context context) {
    return this;
  }

  public PrivacyManager setIconRes(int iconRes) {
    return this;
  }

  public PrivacyManager setNameRes(int nameRes) {
    return this;
  }

  public PrivacyManager setPrivacyLevel(Context context, int level) {
    return this;
  }

  public PrivacyManager setPrivacyUrl(String url) {
    return this;
  }

  public PrivacyManager setTermsOfUse(String url) {
    return this;
  }
}
