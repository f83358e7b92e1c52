/*
 * Builds the list of languages from one comma-separated string of names and marks, for the
 * adapter, either the saved choice or the one that matches the device. While started, it listens
 * on the default EventBus and turns a language-changed app event into a LanguageChangeEvent that
 * carries the stored choice.
 */
package app.guard.language;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.language.LanguageRecycleAdapter;
import com.file.explorer.manager.space.clean.language.MaxHeightRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;

import app.base.BaseDialog;
import app.event.AppEvent;
import app.event.LanguageChangeEvent;
import app.locale.LanguageHelper;
import app.prefs.KeyValueStoreProvider;

/**
 * The language list, the chosen one (or the one matching the device) checked. The context must be
 * an Activity: a choice restarts the app and finishes it. While shown, it answers the adapter's
 * language message with a LanguageChangeEvent.
 */
public class LanguageDialog extends BaseDialog {

  public LanguageDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_language);
    String names = LanguageHelper.getLanguageNames(context);
    // The device-matched value is used only as a default, when "select_language" has never been
    // stored in the "app" store.
    String selected = KeyValueStoreProvider.getKeyValueStore("app").getString("select_language",
        LanguageHelper.getMatchingValue(context, LanguageHelper.getLocales(context), names));
    MaxHeightRecyclerView list = findViewById(R.id.rv_language);
    list.setLayoutManager(new LinearLayoutManager(context));
    list.setAdapter(new LanguageRecycleAdapter(context, Arrays.asList(names.split(",")), selected));
  }

  @Override
  protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    // Registering in onStart and unregistering in onStop limits events to the time the dialog is
    // shown, and keeps registrations paired, since a second register would throw.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe
  public void onAppEvent(AppEvent event) {
    if (event.type == AppEvent.LANGUAGE_CHANGED) {
      // The stored choice is read again here, so the event carries null when nothing was saved.
      EventBus.getDefault().post(new LanguageChangeEvent(
          KeyValueStoreProvider.getKeyValueStore("app").getString("select_language", null)));
    }
  }
}
