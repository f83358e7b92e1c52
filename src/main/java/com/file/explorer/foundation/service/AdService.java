package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;

/**
 * Shared ad operations. Per-page calls are keyed by pageUniqueId and a scene or show name.
 */
public interface AdService extends Slice {
    @Override
    Class<?> getKeyClass();

    boolean isAdReady();

    /**
     * Whether the service may load and show ads at all; true unless an implementation says otherwise.
     */
    default boolean isEnabled() {
        return true;
    }

    void refreshAdIfMust();
    void requestAd(Context context, String pageUniqueId, String pageShowScenesName);
    void loadAd(Context context, String pageUniqueId, boolean isReleaseOld, String pageShowScenesName);

    void preloadAd(Context context, String pageUniqueId, String pageShowName);

    void showAd(Context context, String pageUniqueId, String pageShowScenesName);
}
