package com.file.explorer.foundation.service;

import android.app.Activity;

public interface InterstiAdService extends AdService{
    /**
     * Readiness is checked per page and scene, unlike needsAdLoad.
     */
    boolean isInterstitialReady(String pageUniqueId, String pageShowScenesName);


    void showInterstitial(Activity context, String pageUniqueId, String pageShowScenesName);

    @Override
    Class<?> getKeyClass();
}
