/*
 * Builds the main settings page and routes each row tap. The notification and charging rows open
 * "/notify_switch" with notify_setting set to "reminder" or "charging". The about row opens
 * "/about" with a title. The rating and language rows show dialogs. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, so a LanguageChangeEvent can close an open
 * language dialog. The language label shows the stored "select_language" value, or a default
 * worked out from the device locales.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.BaseFragment;
import com.file.explorer.manager.space.clean.R;

import app.prefs.KeyValueStoreProvider;
import app.foundation.helper.AppHelper;
import app.locale.LanguageHelper;
import app.guard.language.LanguageDialog;
import app.guard.feedback.RatingDialog;
import app.event.LanguageChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {
  /**
   * The dialog is kept in a field so onLanguageChanged can dismiss it. Each tap on the language
   * row replaces it with a new dialog.
   */
  public LanguageDialog languageDialog;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This registration pairs with the unregister call in onDestroy, which keeps the bus from
    // holding the fragment after it is destroyed.
    EventBus.getDefault().register(this);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.preference_list_custom_fragment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.setting_notify_layout).setOnClickListener(this);
    view.findViewById(R.id.setting_about_layout).setOnClickListener(this);
    LinearLayout chargingLayout = (com.file.explorer.widget.LinearLayout) view.findViewById(R.id.setting_charing_layout);
    // Users whom AppHelper reports as new-version users lose the charging row. These same users
    // get the master-switch list in NotifySwitchFragment. The row's listener is set only when the
    // row is visible.
    if (AppHelper.isNewVersionUser(hostContext)) {
      chargingLayout.setVisibility(View.GONE);
    } else {
      chargingLayout.setOnClickListener(this);
    }
    view.findViewById(R.id.setting_rating_layout).setOnClickListener(this);
    view.findViewById(R.id.setting_language_layout).setOnClickListener(this);
    String locales = LanguageHelper.getLocales(hostContext);
    String languageNames = LanguageHelper.getLanguageNames(hostContext.getApplicationContext());
    // The default label is matched from the device locales against the list of language names.
    String defaultLanguage = LanguageHelper.getMatchingValue(hostContext, locales, languageNames);
    // A stored selection takes priority over the default, which is used only when the key is
    // absent.
    String language = KeyValueStoreProvider.getKeyValueStore("app").getString(
        "select_language", defaultLanguage);
    TextView languageText = view.findViewById(R.id.tv_settings_language);
    languageText.setText(language);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.setting_language_layout :
        languageDialog = new LanguageDialog(hostContext);
        languageDialog.show();
        break;
      case R.id.setting_rating_layout :
        RatingDialog ratingDialog = new RatingDialog(hostContext);
        ratingDialog.show();
        break;
      // "charging" makes NotifySwitchFragment show only the charging row, unless its master-switch
      // layout applies.
      case R.id.setting_charing_layout :
        Router.link("/notify_switch").addQuery("notify_setting",
            "charging").addQuery("title", getString(R.string.app_settings_charge)).go(hostContext);
        break;
      // "reminder" matches no special case there, so users without the master switch see the
      // five-row list.
      case R.id.setting_notify_layout :
        Router.link("/notify_switch").addQuery("notify_setting",
            "reminder").addQuery("title", getString(R.string.app_settings_notification)).go(hostContext);
        break;
      case R.id.setting_about_layout :
        String title = Resource.getString(R.string.app_settings_about_title);
        // This opens the "/about" route that AboutFragment is linked to, with the localized about
        // title passed as the title query.
        Router.getDefault().enter(this, "file_master://androidx.arch.router/about?title=" + title);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe
  public void onLanguageChanged(LanguageChangeEvent event) {
    // The field is null until the language row has been tapped, and only a dialog that is showing
    // gets dismissed.
    if (languageDialog != null) {
      boolean showing = languageDialog.isShowing();
      if (showing) {
        languageDialog.dismiss();
      }
    }
  }
}
