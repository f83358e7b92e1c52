/*
 * Holds one app's package and label for the toolkit lists. checked starts true, so every app found
 * is chosen until the user unticks it.
 */
package app.shared.core.feature.clean.tool.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An installed app that a toolkit function acts on; checked while it stays chosen.
 */
public class AppItem {

    public final String packageName;
    public final String label;
    public boolean checked = true;

    public AppItem(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public Drawable loadIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Looked up on each call, not cached. A package that is no longer installed falls back
            // to the system default icon instead of throwing.
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
