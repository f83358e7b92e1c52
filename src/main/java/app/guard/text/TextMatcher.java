/*
 * Null-safe substring checks that recognise stop and confirm labels in text, matching fixed words
 * and localized strings from resources.
 */
package app.guard.text;

import android.content.Context;
import android.text.TextUtils;

import com.file.explorer.R;

public class TextMatcher {

    public static boolean containsIgnoreCase(String src, String dest) {
        if (src == null || dest == null) {
            return false;
        }
        return src.toLowerCase().contains(dest.toLowerCase());
    }

    /**
     * Unlike containsIgnoreCase, only src is checked for null, and matching is case-sensitive.
     */
    public static boolean contains(String src, String dest) {
        if (src == null) {
            return false;
        }
        return src.contains(dest);
    }


    /**
     * Empty text or a missing context returns false before any resource lookup.
     */
    public static boolean isStopWord(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        return containsIgnoreCase(text, "stop")
                || contains(text, "停止")
                || contains(text, "结束")
                || containsIgnoreCase(text, context.getString(R.string.permission_forcee_stop));
    }

    public static boolean isConfirmWord(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        // Matching is by substring, so any text containing "ok" in any case, such as "Look",
        // counts as a confirm word.
        return contains(text, "确定")
                || containsIgnoreCase(text, "ok")
                || containsIgnoreCase(text, context.getString(R.string.permission_forcee_stop))
                || containsIgnoreCase(text,context.getString(R.string.ok));
    }
}
