/*
 * Turns an ad step into an analytics event named after its scene.
 */
package app.foundation.core.ads.group;

import android.content.Context;
import android.text.TextUtils;

import app.foundation.helper.Analytics;

/**
 * Reports an ad step per scene: the event is the scene followed by the step ("splash" and
 * "_native_request" give "splash_native_request"), with the unit id as "ads_id". Without a scene
 * there is nothing to report.
 */
public class AdEventReporter {
    public static void report(Context context, String unitId, String step, String scene) {
        // A null or empty scene reports nothing, so an ad without a scene leaves no event.
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        // No separator is added between scene and step, so the step must supply its own
        // underscore.
        Analytics.logEvent(context, scene + step, "ads_id", unitId);
    }
}
