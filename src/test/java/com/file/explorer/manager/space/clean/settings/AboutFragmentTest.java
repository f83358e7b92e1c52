/*
 * Enters the about route through the default router, builds the SimpleFragmentActivity it starts,
 * and checks the action bar title taken from the title query, the version text, and that each of
 * the three links starts an ACTION_VIEW intent for its URL string.
 */
package com.file.explorer.manager.space.clean.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

  @Test
  public void aboutRouteShowsVersionAndOpensEachLink() {
    Application app = RuntimeEnvironment.getApplication();
    Router.getDefault().enter(app, "file_master://androidx.arch.router/about?title=About");
    Intent intent = shadowOf(app).getNextStartedActivity();
    SimpleFragmentActivity activity = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();

    assertEquals("About", activity.getSupportActionBar().getTitle());
    assertEquals("1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
    // The two arrays are index-aligned: links[i] must open urls[i].
    int[] links = {R.id.privacyTv, R.id.termsTv, R.id.open_source_link};
    int[] urls = {R.string.privacy_url, R.string.terms_url, R.string.open_source_license_url};
    for (int i = 0; i < links.length; i++) {
      activity.findViewById(links[i]).performClick();
      // Read from the activity's shadow, since the links start their intents from it.
      Intent opened = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, opened.getAction());
      assertEquals(app.getString(urls[i]), opened.getDataString());
    }
  }
}
