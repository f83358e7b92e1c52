package app.foundation.helper;

import android.content.Context;
import android.os.Build;

/**
 * Smallest version for AppHelper (the lead writes the real one): the feedback mail's text.
 */
class FeedbackTextBuilder {

    static String build(Context context, float score, boolean isFiveStars, String lineBreak) {
        return "Score: " + score + lineBreak + "Model: " + Build.MODEL + lineBreak
                + "Android: " + Build.VERSION.RELEASE + lineBreak;
    }
}
