/*
 * Works out which locale the app shows and applies it to contexts. A language is chosen by its
 * display name, stored under "select_language" in the "app" store. getSelectedLocale maps that
 * name to the tag at the same position in the comma-separated locale list, then caches the tag in
 * a preferences file of its own so later lookups skip the mapping. wrapContext and
 * getCurrentLocale both read through that cache, so clearCachePrefs has to run after the stored
 * choice changes, or the old tag keeps being used.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.file.explorer.manager.space.clean.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.prefs.KeyValueStoreProvider;

/**
 * The app's language: the languages it offers (R.string.language_locales and
 * R.string.language_names, comma-separated, in the same order), the one the user chose (its name,
 * stored as "select_language" in the "app" store) and the contexts that show it.
 */
public class LanguageHelper {

  /**
   * A separate preferences file that holds only the resolved tag, so clearing it never touches the
   * stored choice.
   */
  private static final String CACHE_PREFS = "language_cache";
  private static final String KEY_LOCALE = "locale";

  /**
   * The language tags the app offers, comma-separated.
   */
  public static String getLocales(Context context) {
    return context.getString(R.string.language_locales);
  }

  /**
   * The names of the languages the app offers, comma-separated, in the order of getLocales.
   */
  public static String getLanguageNames(Context context) {
    return context.getString(R.string.language_names);
  }

  /**
   * The name of the first offered language that one of the context's locales speaks; the first
   * name when none does.
   */
  public static String getMatchingValue(Context context, String locales, String languageNames) {
    List<String> tags = split(locales);
    List<String> names = split(languageNames);
    LocaleListCompat wanted = ConfigurationCompat.getLocales(context.getResources().getConfiguration());
    for (int i = 0; i < wanted.size(); i++) {
      // Only the language part is compared, and indexOf needs an exact match. A device locale
      // fr-CA therefore matches an offered tag "fr" but not an offered "fr-CA".
      int index = tags.indexOf(wanted.get(i).getLanguage());
      // The bound check stops a tag list that is longer than the name list from indexing past the
      // names.
      if (index >= 0 && index < names.size()) {
        return names.get(index);
      }
    }
    return names.get(0);
  }

  /**
   * Forgets the locale worked out from the stored choice, so that the next wrapContext reads the
   * choice again.
   */
  public static void clearCachePrefs(Context context) {
    // The in-memory map is cleared at once and written to disk later, so a wrapContext right after
    // this already sees no cached tag.
    context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
  }

  /**
   * The chosen language's locale; the device's first locale when none is chosen.
   */
  public static Locale getCurrentLocale(Context context) {
    Locale locale = getSelectedLocale(context);
    // Resources.getSystem() gives the device configuration, not the app's, which wrapContext may
    // have overridden.
    return locale != null ? locale : ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
  }

  /**
   * A context whose resources speak the chosen language (and the app's resources with it); the
   * context itself when no language is chosen.
   */
  public static Context wrapContext(Context context) {
    Locale locale = getSelectedLocale(context);
    if (locale == null) {
      return context;
    }
    // This changes the JVM-wide default, which affects formatting and LayoutHelper.isRtl
    // everywhere, not only the returned context.
    Locale.setDefault(locale);
    // Copies the configuration so the incoming context's own configuration stays unchanged.
    Configuration config = new Configuration(context.getResources().getConfiguration());
    config.setLocale(locale);
    Context app = context.getApplicationContext();
    if (app != null) {
      Resources appResources = app.getResources();
      // Also updates the application's resources, so strings read through the application context
      // follow the choice too.
      appResources.updateConfiguration(config, appResources.getDisplayMetrics());
    }
    return context.createConfigurationContext(config);
  }

  @Nullable
  private static Locale getSelectedLocale(Context context) {
    SharedPreferences cache = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    // A cached tag wins. Null means it was never resolved or clearCachePrefs has cleared it.
    String tag = cache.getString(KEY_LOCALE, null);
    if (tag == null) {
      String language = KeyValueStoreProvider.getKeyValueStore("app").getString("select_language", null);
      if (TextUtils.isEmpty(language)) {
        return null;
      }
      List<String> tags = split(getLocales(context));
      // The chosen name's position picks the tag. With names "English,Français" and tags "en,fr",
      // a stored "Français" is found at index 1 and becomes "fr".
      int index = split(getLanguageNames(context)).indexOf(language);
      // An unknown name, or lists of unequal length, give null. Nothing is cached then, so the
      // next call tries the mapping again.
      if (index < 0 || index >= tags.size()) {
        return null;
      }
      tag = tags.get(index);
      cache.edit().putString(KEY_LOCALE, tag).apply();
    }
    return Locale.forLanguageTag(tag);
  }

  private static List<String> split(String list) {
    // Splits without trimming, so "en, fr" yields " fr" with its leading space. The returned list
    // is fixed-size.
    return Arrays.asList(list.split(","));
  }
}
