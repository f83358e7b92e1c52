package shared.app.core.common.context;

import android.content.Context;

import app.locale.LanguageHelper;

/**
 * Base contexts for the app's components: wrapped in the language the user chose.
 */
public class ContextHelper {

    public static Context wrap(Context base) {
        return LanguageHelper.wrapContext(base);
    }
}
