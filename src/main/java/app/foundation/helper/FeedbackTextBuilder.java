/*
 * Builds the body of a feedback mail from the score, the build constants and the first configured
 * locale.
 */
package app.foundation.helper;

import android.content.Context;
import android.os.Build;

import androidx.arch.core.config.AppEnvironment;

/**
 * The body of a feedback mail: the rating, then the app and device details it came from.
 */
public class FeedbackTextBuilder {

  public static String build(Context context, float score, boolean isFiveStars, String lineBreak) {
    // lineBreak ends every line, the last one included; a score of 4 reads "Rating: 4.0", followed
    // by " / 5" only when isFiveStars is true.
    return "Rating: " + score + (isFiveStars ? " / 5" : "") + lineBreak
        + "App: " + AppEnvironment.APPLICATION_NAME + " " + AppEnvironment.VERSION_NAME + lineBreak
        + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + lineBreak
        + "Android: " + Build.VERSION.RELEASE + lineBreak
        + "Language: " + context.getResources().getConfiguration().getLocales().get(0) + lineBreak;
  }
}
