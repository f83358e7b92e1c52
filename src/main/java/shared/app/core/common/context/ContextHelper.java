/*
 * Returns a wrapper whose getResources compares the locale from LanguageHelper with the one it
 * last built for, and rebuilds the resources only when they differ. All other calls go to the base
 * context.
 */
package shared.app.core.common.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.Locale;

import app.locale.LanguageHelper;

/**
 * Base contexts for the app's components: their resources speak the language the user chose, and
 * follow a later choice while the component lives (a service outlives the screen that makes it).
 */
public class ContextHelper {

    public static Context wrap(Context base) {
        return new ContextWrapper(base) {
            private Locale locale;
            private Resources resources;

            @Override
            public Resources getResources() {
                Locale current = LanguageHelper.getCurrentLocale(getBaseContext());
                // locale starts as null, so the first call always builds the resources;
                // getCurrentLocale must not return null, or equals throws here.
                if (!current.equals(locale)) {
                    locale = current;
                    resources = LanguageHelper.wrapContext(getBaseContext()).getResources();
                }
                return resources;
            }
        };
    }
}
