/*
 * Ad slice variant that hands back a native ad view for a page id and scene.
 */
package com.file.explorer.foundation.service;

import android.view.View;

public interface NativeAdService extends AdService {
    @Override
    Class<?> getKeyClass();

    View getNativeAdView(String pageUniqueId, String pageShowScenesName);
}
