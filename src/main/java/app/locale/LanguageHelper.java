package app.locale;

import android.content.Context;

import java.util.Locale;

/**
 * Smallest version for FcmTopicUtils (the lead writes the real one): the locale the app shows.
 */
public class LanguageHelper {

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
