package shared.app.core.common.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import app.locale.LanguageHelper;

/**
 * Base contexts for the app's components: their resources speak the language the user chose, and
 * follow a later choice while the component lives (a service outlives the screen that makes it).
 */
public class ContextHelper {

    public static Context wrap(Context base) {
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return LanguageHelper.wrapContext(getBaseContext()).getResources();
            }
        };
    }
}
