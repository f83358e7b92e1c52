/*
 * Helpers shared by the AdMob formats. One sizes a full-width adaptive banner from the current
 * display. The other forwards a paid-event value to the revenue recorder and sends a pingback
 * tagged with the ad's context.
 */
package ads.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;

import app.ads.core.ad.base.AppContext;
import app.ads.core.admob.revenue.AdValueReporter;
import app.ads.core.admob.revenue.PingbackClient;
import app.ads.core.stat.MapFactory;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdmobUtils {

    /**
     * Creates a {@link AdSize} for a fullwidth adaptive banner.
     *
     */
    public static AdSize getAdaptiveBannerSize(Context context) {
        // Falls back to the resource display metrics when no WindowManager service is available,
        // so a width is still obtained.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts the pixel width to density-independent units and truncates; for example, 1080
        // px at density 2.75 gives 392.7, which is passed as 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * 上报广告价格.
     *
     * @param adAppContext AppContext
     * @param adValue      AdValue
     */
    @SuppressLint("MissingPermission")
    public static void reportAdValue(@NonNull AppContext adAppContext, AdValue adValue) {
        // Paid events without a value are dropped before anything is recorded or sent.
        if (adValue == null) {
            return;
        }
        AdValueReporter.getInstance().record(adValue);

        // These parameters describe the ad that earned the revenue; the value itself travels
        // separately as micros, currency code and precision type.
        HashMap<String, String> args = MapFactory.createParams();
        args.put("ad_style", adAppContext.getAdStyle());
        args.put("ad_platform", String.valueOf(adAppContext.getPlatformId()));
        args.put("ad_amber_app_id", adAppContext.getAppId());
        args.put("ad_unit_id", adAppContext.getAdUnitId());
        args.put("ad_placement_id", adAppContext.getPlacementId());
        args.put("ad_step", String.valueOf(adAppContext.getStep()));
        args.put("ad_load_method", adAppContext.getLoadMethod().value);

        PingbackClient.sendValuePingback("admob_value_pingback", adValue.getValueMicros(), adValue.getCurrencyCode(), args,
                adValue.getPrecisionType(), true);
    }
}
