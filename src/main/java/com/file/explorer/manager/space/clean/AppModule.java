/*
 * Module "app", which sets up the app's background features when it is installed. onInstall
 * registers slice components and analytics, redirects DashBoard navigation, records the first-open
 * time and a one-time FCM subscription, then starts the minute ticker, the uninstall and battery
 * popups, screen tracking, and a delayed keep-alive service. The popups and the ticker share the
 * "app" and "foundation" key-value stores: "app" holds user switches and first-open data, and
 * "foundation" holds show counts and the last show times used for spacing. The ticker does nothing
 * until initLiveService has set appLiveInit, and it uses the screen-on time recorded by the screen
 * listener.
 */
package com.file.explorer.manager.space.clean;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.ActivityStack;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Channel;
import androidx.arch.router.service.DefaultForwardTransformer;
import androidx.arch.router.service.ForwardTransformer;
import androidx.arch.router.service.Router;

import com.amber.lib.app.AppsManager;
import com.amber.lib.app.Callback;
import com.amber.lib.applive.AppLiveManager;
import com.amber.lib.screen.OnScreenStatusListener;
import com.amber.lib.screen.ScreenStatusManager;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.statistical.firebase.extra.DefaultEventController;
import com.amber.lib.ticker.TimeTickerManager;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import app.guard.battery.PowerStateMonitor;
import app.notify.reminder.ReminderNotifier;
import app.foundation.helper.Analytics;
import app.foundation.helper.AppHelper;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

import java.util.concurrent.TimeUnit;

@Modular(flag = 2)
public class AppModule extends Module {
  public static final String TAG = AppModule.class.getSimpleName();

  /**
   * Set to the most recently removed package by the uninstall callback.
   */
  public static String packageName;

  public static final int CHECK_TIME_MIN = 10;
  /**
   * 10 minutes × 60 000 ms = 600 000 ms, the least gap between two notification checks by the
   * ticker.
   */
  public static final int CHECK_TIME_SPACE = (int) (CHECK_TIME_MIN * TimeUnit.MINUTES.toMillis(1));

  public boolean isScreenOpen = true;
  public long lastOpenScreenTime;
  /**
   * Set 15 seconds after install by initLiveService; shouldCheck returns false until then.
   */
  public boolean appLiveInit;

  @Override
  public String getModuleId() {
    return "app";
  }

  @Override
  public int getPriority() {
    return 3;
  }

  public void initAnalytic(Application application) {
    {
      FirebaseEvent firebaseEvent = FirebaseEvent.getInstance();
      // The controller returns true for every event name, so Firebase sends all events.
      firebaseEvent.setEventController(new DefaultEventController() {
        @Override
        public boolean shouldSendEvent(Context context, String eventName) {
          return true;
        }
      });
      StatisticalManager.getInstance().addEventAble(firebaseEvent);
    }

    Context applicationContext = application.getApplicationContext();
    FacebookEvent facebookEvent = FacebookEvent.getInstance();
    if (applicationContext != null) {
      // The Facebook SDK is initialised and registered only when an application context exists;
      // activateApp below is called either way.
      facebookEvent.init(application, applicationContext.getString(R.string.facebook_app_id));
      StatisticalManager.getInstance().addEventAble(facebookEvent);
    }

    FacebookEvent.getInstance().activateApp();

    AppHelper.assignExperimentGroups(applicationContext);
    AppHelper.reportUserGroup(applicationContext);
    // Notification settings are reported only for users that AppHelper counts as new-version
    // users.
    if (AppHelper.isNewVersionUser(applicationContext)) {
      AppHelper.reportNotifySettings(applicationContext);
    }
    AppHelper.reportRemoteProperty();
  }

  @Override
  public void onInstall(Application application) {
    SliceComponent.getDefault().register(new BatteryCompat());
    SliceComponent.getDefault().register(new AppStateImpl());

    //initstatistics sdk
    initAnalytic(application);

    Router.getDefault().registerForwardTransformer(DashBoard.class, new ForwardTransformer() {
      @Override
      public boolean fit(Channel channel) {
        // Returning false from fit while still supplying forward; how the router combines the two
        // is decided inside Router.
        return false;
      }

      @Override
      public void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
        ActivityStack stack = AppContextLike.getDefault().getActivityStack();
        // When DashBoard is already on the stack, the activities above it are popped instead of
        // opening a second copy.
        if (stack.getActivity(DashBoard.class) != null) {
          stack.popToActivity(DashBoard.class);
        } else {
          new DefaultForwardTransformer().forward(channel, callback, requestCode);
        }
      }
    });

    //set first open date
    if (KeyValueStoreProvider.getKeyValueStore("app").getLong("first_open_time", 0) <= 0) {
      KeyValueStoreProvider.getKeyValueStore("app").put("first_open_time", System.currentTimeMillis());
    }

    // The flag makes the topic subscription happen only once, using the stored first-open time.
    if(!KeyValueStoreProvider.getKeyValueStore("app").getBoolean("fcm_first_open_send", false)){
      FcmTopicUtils.subscribeFirstOpenDate(KeyValueStoreProvider.getKeyValueStore("app").getLong("first_open_time", 0));
      KeyValueStoreProvider.getKeyValueStore("app").put("fcm_first_open_send", true);
    }

    Router.getDefault().registerRouterBridge(new App_BridgeImpl());
    initTimeTicker(application);
    initAppsManager(application);
    registerScreenStatusManager();
    initBatteryListener(application.getApplicationContext());
    initLiveService(application.getApplicationContext());

    AppHelper.recordInstallVersion(application.getApplicationContext());
  }

  private void initAppsManager(Context context) {
    AppsManager.getInstance().registerCallback(new Callback() {
      @Override
      public void onPackageAdded(@NonNull String packageName, @Nullable PackageInfo packageInfo) {

      }

      @Override
      public void onPackageRemoved(@NonNull String packageName, @Nullable PackageInfo packageInfo) {
        AppModule.packageName = packageName;

        boolean isNewUser = AppHelper.isNewVersionUser(context);
        KeyValueStore appStore = KeyValueStoreProvider.getKeyValueStore("app");
        // The switch defaults to true, so no popup is shown until it has been stored as false.
        if (appStore.getBoolean("start_page_visible", true)) {
          return;
        }

        // Users who are not new-version users are gated only by notify_clean and portrait
        // orientation; the checks below apply to new-version users alone.
        if (!isNewUser) {
          if (!appStore.getBoolean("notify_clean", true)) {
            return;
          }
        }

        Configuration configuration = context.getResources().getConfiguration();
        KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("foundation");
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
          return;
        }

        if (isNewUser) {
          if (!appStore.getBoolean("notify_all", true)) {
            return;
          }

          if (!appStore.getBoolean("notify_uninstall", true)) {
            return;
          }

          if (!appStore.getBoolean("first_open_home")) {
            return;
          }

          if (AppHelper.isInteractionBlocked(context)) {
            return;
          }

          if (System.currentTimeMillis() - store.getValueSize("uninstall_notify_show_time") < TimeUnit.MINUTES.toMillis(1)) {  //1分钟内只显示一次
            return;
          }
        }

        Analytics.logEvent(context, "popup_show", "from", "uninstall", "color", AppHelper.getThemeName(context));  //上报弹窗展示
        // Users who are not new-version users on API 28 or lower get the full-screen activity; all
        // others get a posted reminder of kind 5.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !AppHelper.isNewVersionUser(context)) {
          NotifyUninstallActivity.show(context, packageName);
        } else {
          ReminderNotifier.getInstance().buildAndPostReminder(context, 5);
        }
        //show_count
        store.put("notify_show_count", store.getValueSize("notify_show_count") + 1);
        store.put("uninstall_notify_show_time", System.currentTimeMillis());
      }

      @Override
      public void onPackageReplaced(@NonNull String packageName, @Nullable PackageInfo packageInfo) {

      }
    }, (packageName, info) -> true);
  }

  private void initBatteryListener(Context context) {
    new PowerStateMonitor(context).setCallback(() -> {
      // Each check below returns early, so the popup shows only when every one passes.
      if (AppHelper.shouldHideBatteryOrCpu(context)) {
        return;
      }

      KeyValueStore appStore = KeyValueStoreProvider.getKeyValueStore("app");
      if (appStore.getBoolean("start_page_visible", true)) {
        return;
      }
      Configuration configuration = context.getResources().getConfiguration();
      if (FileMasterAppContext.getInstance().isForeground() || configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
        return;
      }
      KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("foundation");

      if (KeyValueStoreProvider.getKeyValueStore("app").getBoolean("notify_charging", true)) {
        // Only new-version users face the first-home, interaction, ten-second spacing and
        // notify_all checks; others need only notify_charging.
        if (AppHelper.isNewVersionUser(context)) {
          if(!KeyValueStoreProvider.getKeyValueStore("app").getBoolean("first_open_home")) {
            return;
          }

          if (AppHelper.isInteractionBlocked(context)) {
            return;
          }

          // Example: a popup shown at 100 000 ms blocks another until 110 000 ms.
          if (System.currentTimeMillis() - store.getValueSize("charging_notify_show_time") < TimeUnit.SECONDS.toMillis(10)) {
            return;
          }

          if (!KeyValueStoreProvider.getKeyValueStore("app").getBoolean("notify_all", true)) {
            return;
          }
        }

        Analytics.logEvent(context, "popup_show", "from", "charge", "color", AppHelper.getThemeName(context));

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !AppHelper.isNewVersionUser(context)) {
          Intent intent = new Intent(context, ChargingImproverActivity.class);
          // NEW_TASK is needed because the activity is started from a context that is not an
          // activity.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } else {
          ReminderNotifier.getInstance().buildAndPostReminder(context, 6);
        }
        //show_count
        store.put("notify_show_count", store.getValueSize("notify_show_count") + 1);
        store.put("charging_notify_show_time", System.currentTimeMillis());
      }
    });
 }

 private void initLiveService(Context context) {
    // 15 × 1000 = 15 000 ms; the Handler posts on the looper of the thread that runs onInstall.
    int liveDelay = 15 * 1000;  //app live init
    new Handler().postDelayed(() -> {
      AppLiveManager manager = AppLiveManager.getInstance();
      manager.addService(ToolkitService.class);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // From API 26 the service is started in the foreground; on older versions only
        // startServices below starts it.
        context.startForegroundService(new Intent(context, ToolkitService.class));
      }
      manager.startServices();

      // Set last, so the ticker begins its checks only after the services were asked to start.
      appLiveInit = true;
    }, liveDelay);
  }

  private void registerScreenStatusManager() {
    ScreenStatusManager.getInstance().addListener(new OnScreenStatusListener() {
      @Override
      public void onScreenOff(Context context) {
        isScreenOpen = false;
      }

      @Override
      public void onScreenOn(Context context) {
        // Recorded so the ticker can wait until the screen has been on for more than 3000 ms.
        lastOpenScreenTime = System.currentTimeMillis();
        isScreenOpen = true;
      }
    });
  }

  private void initTimeTicker(Application application) {
    // Ticks every minute (60 000 ms) under this class's simple name.
    TimeTickerManager.getInstance().startTicker(application, new TimeTickerManager.AbsTimeTickerRunnable(application, AppModule.class.getSimpleName(), false, true, TimeUnit.MINUTES.toMillis(1)) {
      @Override
      public boolean onTick(Context context, int times) {
        if (!shouldCheck(context)) {
          return true;
        }

        // Elapsed time since the last delivered check; a missing value counts from 0, so the first
        // check is not held back by spacing.
        long lastTime = System.currentTimeMillis() - KeyValueStoreProvider.getKeyValueStore("app").getLong("last_notify_check_time", 0);
        if (lastTime < CHECK_TIME_SPACE) {
          return true;
        }

        if (!AppHelper.shouldShowNotify(context)) {
          return true;
        }

        // only check once the screen has been on for a few seconds
        if(isScreenOpen && System.currentTimeMillis() - lastOpenScreenTime > 3000) {
          ToolkitService.deliverIntent(context, new Intent(context, NotifyTimeTickerService.class));
          KeyValueStoreProvider.getKeyValueStore("app").put("last_notify_check_time", System.currentTimeMillis());
        }

        return true;
      }
    });
  }

  /**
   * Every condition must pass: services started, start page hidden, app in background, portrait,
   * network available, and at least five minutes since first open.
   */
  private boolean shouldCheck(Context context) {
    if(!appLiveInit){
      return false;
    }

    if(KeyValueStoreProvider.getKeyValueStore("app").getBoolean("start_page_visible")){
      return false;
    }

    Configuration configuration = context.getResources().getConfiguration();
    if (FileMasterAppContext.getInstance().isForeground() || configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
      return false;
    }

    if (!AppHelper.isNetworkConnected(context)) {
      return false;
    }

    long firstOpenTime = KeyValueStoreProvider.getKeyValueStore("app").getLong("first_open_time", 0);
    // 5 × 60 000 = 300 000 ms after the stored first-open time.
    if (System.currentTimeMillis() - firstOpenTime < TimeUnit.MINUTES.toMillis(5)) {
      return false;
    }

    return true;
  }

  @Override
  public void onUninstall(Application application) {
    // Only BatteryCompat is unregistered; the AppStateImpl slice registered in onInstall stays.
    SliceComponent.getDefault().unregister(BatteryCompat.class);
  }
}
