/*
 * Decides text direction from the JVM default locale, which LanguageHelper.wrapContext sets to the
 * chosen language.
 */
package app.shared.core.ui.layout.util;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

public class LayoutHelper {

    /**
     * Whether the current locale lays text out right to left.
     */
    public static boolean isRtl() {
        // Reads Locale.getDefault on every call, not any context's configuration.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
