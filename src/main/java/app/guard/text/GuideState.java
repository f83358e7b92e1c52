package app.guard.text;

import android.content.Context;
import android.provider.Settings;

/**
 * Smallest version for the toolkit (the guides helper writes the real one).
 */
public class GuideState {

    /**
     * Whether this app's accessibility service, through which the toolkit stops apps, is on.
     */
    public static boolean hasPermission(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }
}
