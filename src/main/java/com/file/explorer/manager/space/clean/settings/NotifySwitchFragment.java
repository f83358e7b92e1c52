/*
 * Shows a list of notification switches, reached through the "/notify_switch" route. The
 * notify_setting query is injected into notifySetting before the layout is inflated. onViewCreated
 * runs initViews to read the layout flags, then buildItems creates one item per setting from
 * stored booleans and chooses which items to show. Tapping a switch copies its new state into the
 * item, writes the matching key to the "app" store, and, for the master switch, rebuilds the list.
 * When showAllSwitch is set, each change also sends a seven-digit on/off string as a Firebase user
 * property.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;

import app.prefs.KeyValueStoreProvider;
import app.prefs.KeyValueStore;
import app.foundation.helper.AppHelper;
import app.guard.rating.NotifySwitchItem;

import java.util.ArrayList;
import java.util.List;

@Forward(SimpleFragmentActivity.class)
@Link("/notify_switch")
public class NotifySwitchFragment extends BasicFragment {
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Query injection runs here, ahead of onViewCreated, so notifySetting is already filled
        // when buildItems reads it.
        Router.getDefault().injectQueryData(this);

        return inflater.inflate(R.layout.fragment_notify_switch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferenceStore = KeyValueStoreProvider.getKeyValueStore("app");
        // initViews must run first, because buildItems uses recyclerView, showAllSwitch and
        // hideReminder.
        initViews(view);
        buildItems();
    }

    private void buildItems() {
        // Every key defaults to true, so with nothing stored all switches start on and the master
        // switch shows its child rows.
        boolean allEnabled = preferenceStore.getBoolean("notify_all", true);
        allItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(1)
                .setTitle(getString(R.string.app_settings_all_title))
                .setSummary(getString(R.string.app_settings_all_summary))
                .setChecked(allEnabled).build();
        boostItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(2)
                .setTitle(getString(R.string.app_settings_boost_title))
                .setSummary(getString(R.string.app_settings_boost_summary))
                .setChecked(preferenceStore.getBoolean("notify_boost", true)).build();
        junkItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(3)
                .setTitle(getString(R.string.app_settings_junk_title))
                .setSummary(getString(R.string.app_settings_junk_summary))
                .setChecked(preferenceStore.getBoolean("notify_clean", true)).build();
        reminderItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch)
                .setTitle(getString(R.string.app_settings_cpu_title))
                .setSummary(getString(R.string.app_settings_cpu_summary)).setType(4)
                .setChecked(preferenceStore.getBoolean("notify_reminder", true)).build();
        batteryItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(5)
                .setTitle(getString(R.string.app_settings_battery_title))
                .setSummary(getString(R.string.app_settings_battery_summary))
                .setChecked(preferenceStore.getBoolean("notify_battery", true)).build();
        chargingItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(8)
                .setTitle(getString(R.string.app_settings_charge_title))
                .setSummary(getString(R.string.app_settings_charging_summary))
                .setChecked(preferenceStore.getBoolean("notify_charging", true)).build();
        securityItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(6)
                .setTitle(getString(R.string.app_settings_security_title1))
                .setSummary(getString(R.string.app_settings_security_summary1))
                .setChecked(preferenceStore.getBoolean("notify_security", true)).build();
        uninstallItem = new NotifySwitchItem.Builder().setShowAllSwitch(showAllSwitch).setType(9)
                .setTitle(getString(R.string.app_settings_uninstall_title))
                .setSummary(getString(R.string.app_settings_uninstall_summary))
                .setChecked(preferenceStore.getBoolean("notify_uninstall", true)).build();
        // There are three layouts. With the master switch, its row comes first and the child rows
        // appear only while it is on. The "charging" query shows only the charging row. Any other
        // value shows five rows, including security. For example, with showAllSwitch true and
        // notify_all false, the list holds only allItem.
        if (showAllSwitch) {
            items.add(allItem);
            if (allEnabled) {
                items.add(boostItem);
                items.add(junkItem);
                // hideReminder removes the reminder, battery and charging rows together, but only
                // in the master-switch layout.
                if (!hideReminder) {
                    items.add(reminderItem);
                    items.add(batteryItem);
                    items.add(chargingItem);
                }
                items.add(uninstallItem);
            }
        } else if (TextUtils.equals(notifySetting, "charging")) {
            items.add(chargingItem);
        } else {
            items.add(boostItem);
            items.add(junkItem);
            items.add(reminderItem);
            items.add(batteryItem);
            items.add(securityItem);
        }
        // The adapter is given the items list, and the click handler and refreshItems keep working
        // on that same list.
        switchAdapter = new NotifySwitchAdapter();
        switchAdapter.setNewInstance(items);
        switchAdapter.addChildClickViewIds(R.id.switch_reminder);
        // The position indexes into items, which mirrors the adapter's rows. The switch has
        // already toggled when this runs, so isChecked gives the new state.
        switchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view instanceof SwitchCompat) {
                NotifySwitchItem item = items.get(position);
                boolean checked = ((SwitchCompat) view).isChecked();
                item.data.setChecked(checked);
                onSwitchChanged(item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // showAllSwitch doubles as the decoration's leading-inset flag. In the master layout, no
        // divider is drawn under the first child, and the other lines are indented 34 dp.
        recyclerView.addItemDecoration(new NotifySettingDecoration(context, showAllSwitch));
        recyclerView.setAdapter(switchAdapter);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.notify_setting_list);
        showAllSwitch = AppHelper.isNewVersionUser(getContext());
        hideReminder = AppHelper.shouldHideBatteryOrCpu(context);
    }

    /**
     * Rebuilds the list in the same order as the showAllSwitch branch of buildItems, based on the
     * master switch's new state. It is only reached from a type 1 change.
     */
    private void refreshItems(boolean allEnabled) {
        items.clear();
        items.add(allItem);
        if (allEnabled) {
            items.add(boostItem);
            items.add(junkItem);
            if (!hideReminder) {
                items.add(reminderItem);
                items.add(batteryItem);
                items.add(chargingItem);
            }
            items.add(uninstallItem);
        }
        switchAdapter.setList(items);
    }

    private void reportNotifyState() {
        // The digits run in this order: all, boost, junk, reminder, battery, charging, uninstall.
        // For example, everything on except junk gives "1101111". The security item is not
        // included.
        StringBuffer buffer = new StringBuffer();
        int all = allItem.data.isChecked() ? 1 : 0;
        int boost = boostItem.data.isChecked() ? 1 : 0;
        int junk = junkItem.data.isChecked() ? 1 : 0;
        int reminder = reminderItem.data.isChecked() ? 1 : 0;
        int battery = batteryItem.data.isChecked() ? 1 : 0;
        int charging = chargingItem.data.isChecked() ? 1 : 0;
        int uninstall = uninstallItem.data.isChecked() ? 1 : 0;
        String state = buffer.append(all).append(boost).append(junk).append(reminder).append(battery).append(charging).append(uninstall).toString();
        FirebaseEvent.getInstance().setUserProperty("notification_setting", state);
    }

    private void onSwitchChanged(NotifySwitchItem item) {
        int type = item.data.getType();
        // A master switch change rebuilds the list before saving, so the child rows appear or
        // disappear right away.
        if (type == 1) {
            refreshItems(item.data.isChecked());
        }
        KeyValueStore store = preferenceStore;
        boolean checked = item.data.isChecked();
        // Each type maps to the key it was read from in buildItems. Any type not listed saves
        // nothing.
        switch (type) {
            case 1 :
                store.put("notify_all", checked);
                break;
            case 2 :
                store.put("notify_boost", checked);
                break;
            case 9 :
                store.put("notify_uninstall", checked);
                break;
            case 8 :
                store.put("notify_charging", checked);
                break;
            case 5 :
                store.put("notify_battery", checked);
                break;
            case 4 :
                store.put("notify_reminder", checked);
                break;
            case 3 :
                store.put("notify_clean", checked);
                break;
            case 6 :
                store.put("notify_security", checked);
                break;
        }
        // Reporting happens only in the master-switch layout.
        if (showAllSwitch) {
            reportNotifyState();
        }
    }

    public KeyValueStore preferenceStore;
    public RecyclerView recyclerView;

    /**
     * This field is filled by Router.injectQueryData. SettingsFragment passes either "charging" or
     * "reminder", and only "charging" changes the layout.
     */
    @LinkQuery("notify_setting")
    public String notifySetting;

    /**
     * This list holds the rows currently shown and backs the adapter.
     */
    public List<NotifySwitchItem> items = new ArrayList<NotifySwitchItem>();
    public NotifySwitchAdapter switchAdapter;
    public boolean showAllSwitch;
    public boolean hideReminder;
    public NotifySwitchItem allItem;
    public NotifySwitchItem boostItem;
    public NotifySwitchItem junkItem;
    public NotifySwitchItem reminderItem;
    public NotifySwitchItem batteryItem;
    public NotifySwitchItem chargingItem;
    public NotifySwitchItem securityItem;
    public NotifySwitchItem extraItem;
    public NotifySwitchItem uninstallItem;
}
