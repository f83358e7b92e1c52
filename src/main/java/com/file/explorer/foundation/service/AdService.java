/*
 * Declares an ad slice keyed by getKeyClass that loads ads for a page id and scene name, reports
 * request, show and click events for them, and releases its resources.
 */
package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;

public interface AdService extends Slice {
    @Override
    Class<?> getKeyClass();

    boolean needsAdLoad();

    void release();
    void reportAdClick(Context context, String pageUniqueId, String pageShowScenesName);
    void loadAd(Context context, String pageUniqueId, boolean isReleaseOld, String pageShowScenesName);

    void reportAdShow(Context context, String pageUniqueId, String pageShowName);

    void reportAdRequest(Context context, String pageUniqueId, String pageShowScenesName);
}
