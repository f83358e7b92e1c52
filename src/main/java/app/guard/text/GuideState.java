/*
 * Checks whether this app's accessibility service is enabled in the secure settings, and records
 * in the "guide_state" store which guides were shown, keyed as "guide_showed_" plus the guide
 * type.
 */
package app.guard.text;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

/**
 * The toolkit's permission (this app's accessibility service, through which apps are stopped on
 * their settings page by their stop and confirm words, see TextMatcher) and which switch guides
 * (GuideLauncher types 1001 and 1002) were already shown.
 */
public class GuideState {

    private static final int STOP_GUIDE = 1001;
    private static final int UNINSTALL_GUIDE = 1002;

    private static KeyValueStore store() {
        return KeyValueStoreProvider.getKeyValueStore("guide_state");
    }

    /**
     * True when one of the enabled accessibility services ("package/class", separated by ':')
     * belongs to this app.
     */
    public static boolean hasPermission(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is null or empty when no service is enabled, and that returns false.
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // The trailing slash keeps a package "com.a" from matching a service that belongs to
        // "com.ab".
        String prefix = context.getPackageName() + "/";
        for (String service : services.split(":")) {
            if (service.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPermissionMissing(Context context) {
        return !hasPermission(context);
    }

    public static boolean isStopGuideShowed(Context context) {
        // The keys read are "guide_showed_1001" and "guide_showed_1002"; a key that was never set
        // reads as not shown.
        return store().getBoolean("guide_showed_" + STOP_GUIDE, false);
    }

    public static boolean isUninstallGuideShowed(Context context) {
        return store().getBoolean("guide_showed_" + UNINSTALL_GUIDE, false);
    }

    public static void setGuideShowed(int guideType) {
        // Any type is accepted, but this class reads back only 1001 and 1002.
        store().put("guide_showed_" + guideType, true);
    }
}
