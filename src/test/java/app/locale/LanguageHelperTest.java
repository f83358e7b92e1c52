/*
 * Checks LanguageHelper. A language name stored under "select_language" in the "app" store sets
 * the locale of screens opened afterwards and of Resource lookups. Device locales are matched to a
 * language name, falling back to English. The chosen locale is cached until clearCachePrefs, and
 * an unknown name falls back to the device locale. openAbout opens the about screen through the
 * router and builds the activity from the intent it started.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

  /**
   * The default locale is shared by the whole process, so it is saved here and restored after each
   * test to keep one test's language from leaking into the next.
   */
  private final Locale initialLocale = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(initialLocale);
  }

  private static SimpleFragmentActivity openAbout(Application app) {
    // Entering the route only starts an activity; its intent is picked up from the application and
    // built by hand on the next line.
    Router.getDefault().enter(app, "file_master://androidx.arch.router/about");
    return Robolectric.buildActivity(SimpleFragmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
  }

  private static String text(SimpleFragmentActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void storedLanguageShowsOnScreensOpenedAfterIt() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("Privacy policy", text(openAbout(app), R.id.privacyTv));

    KeyValueStoreProvider.getKeyValueStore("app").put("select_language", "Español");
    // The cache must be cleared, or the screen would keep the locale worked out before the new
    // choice was stored.
    LanguageHelper.clearCachePrefs(app);
    SimpleFragmentActivity activity = openAbout(app);

    assertEquals("Política de privacidad", text(activity, R.id.privacyTv));
    assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    // Resource lookups made outside the activity also return Spanish text.
    assertEquals("Acerca de", Resource.getString(R.string.app_settings_about_title));
  }

  @Test
  public void matchingDefaultCacheAndUnknownChoice() {
    Application app = RuntimeEnvironment.getApplication();
    String locales = LanguageHelper.getLocales(app);
    String names = LanguageHelper.getLanguageNames(app);
    // A Canadian French device matches Français by its language. Japanese is not in the list, so
    // it falls back to English.
    assertEquals("Français", LanguageHelper.getMatchingValue(withLocale(app, Locale.CANADA_FRENCH), locales, names));
    assertEquals("English", LanguageHelper.getMatchingValue(withLocale(app, Locale.JAPAN), locales, names));

    Locale device = LanguageHelper.getCurrentLocale(app);
    // With no stored choice, wrapContext returns the same context object unchanged.
    assertSame(app, LanguageHelper.wrapContext(app));

    KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("app");
    store.put("select_language", "Deutsch");
    assertEquals(Locale.GERMAN, LanguageHelper.getCurrentLocale(app));
    store.put("select_language", "Português");
    // Still German: the choice is cached, so storing Português has no effect until the cache is
    // cleared.
    assertEquals(Locale.GERMAN, LanguageHelper.getCurrentLocale(app));
    LanguageHelper.clearCachePrefs(app);
    assertEquals("pt", LanguageHelper.getCurrentLocale(app).getLanguage());

    store.put("select_language", "Klingon");
    LanguageHelper.clearCachePrefs(app);
    // An unknown name resolves to the device locale, and the context again comes back unwrapped.
    assertEquals(device, LanguageHelper.getCurrentLocale(app));
    assertSame(app, LanguageHelper.wrapContext(app));
  }

  private static Context withLocale(Context context, Locale locale) {
    // The configuration is copied so that setting the locale changes only the new context and not
    // the application's own configuration.
    Configuration config = new Configuration(context.getResources().getConfiguration());
    config.setLocale(locale);
    return context.createConfigurationContext(config);
  }
}
