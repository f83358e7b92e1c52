/*
 * A short-lived entry screen that popups and notifications route through before the dashboard
 * opens. On create it asks RemoteConfigManager to fetch. It takes the "from" query value of the
 * incoming data URI, using "others" when the URI, the value or the source bounds are missing. It
 * logs an "opens_to_foreground" event with that source and the alive status. It adds one to a
 * per-source open counter and logs a per-function click event. After splashTimeoutMillis it starts
 * DashBoard as the root of a cleared task, carrying the same URI and extras, then finishes. The
 * finish override removes the pending timeout so the dashboard cannot be launched after this
 * screen has closed.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.annotation.Link;

import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;

import app.guard.config.RemoteConfigManager;
import app.foundation.helper.Analytics;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

import java.util.HashMap;

@Link("/notify_splash")
public class NotifySplashActivity extends AppCompatActivity {
    public static final String SPLASH_TYPE_EXTRA = "splash_type";

    public static final int SPLASH_TYPE_1 = 1;
    public static final int SPLASH_TYPE_2 = 2;
    public static final int SPLASH_TYPE_3 = 3;

    public int splashType;



    public Intent routeIntent;
    public Intent dashboardIntent;



    public Rect sourceBounds;

    /**
     * Delay in milliseconds before the dashboard is launched. The field is static, so changing it
     * affects every later instance.
     */
    public static long splashTimeoutMillis = 600L;

    /**
     * The Handler is created while the activity is being constructed on the main thread, so the
     * timeout runnable runs there.
     */
    public Handler handler = new Handler();
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Launches only if setup built dashboardIntent and the activity is not already
            // finishing.
            if (dashboardIntent != null && !isFinishing()) {
                startActivity(dashboardIntent);
                finish();
            }
        }
    };

    public String from;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_splash);
        initSplash();
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the callback stops a pending timeout from starting DashBoard after this
        // activity has finished.
        handler.removeCallbacks(timeoutRunnable);
    }

    private void initSplash() {
        RemoteConfigManager.getInstance().fetch();
        Intent intent = getIntent();
        splashType = intent.getIntExtra(SPLASH_TYPE_EXTRA, 0);
        // Popups in this package set an empty Rect here. An intent with no bounds gets null, and
        // that forces from to "others" below.
        sourceBounds = intent.getSourceBounds();
        HashMap<String, String> params = new HashMap<>();
        dashboardIntent = new Intent(this, DashBoard.class);
        Uri uri = intent.getData();
        if (uri != null) {
            //点击 通知或弹窗 跳转 需统计
            handleRouterUri(uri);
            // DashBoard receives the same URI, so it can act on the route that the popup asked
            // for.
            dashboardIntent.setData(uri);
            from = uri.getQueryParameter("from");
            if (from == null) {
                from = "others";
            }
        } else {
            from = "others";
        }
        // For example, a URI carrying from=notice_dark but launched without source bounds is
        // logged and counted as "others".
        if (sourceBounds == null) {
            from = "others";
        }
        params.put("from", from);
        params.put("alive_status", FileMasterAppContext.getAliveStatus() + "");
        Analytics.logEvent(this, "opens_to_foreground", params);
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK together with CLEAR_TASK makes DashBoard the root of a freshly cleared task.
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Copies every extra from the incoming intent, including splash_type, onto the dashboard
        // intent.
        dashboardIntent.putExtras(intent);
        handler.postDelayed(timeoutRunnable, splashTimeoutMillis);
        // The open is counted at create time whether or not the timeout later launches the
        // dashboard.
        countOpenSource(from);
    }

    /*
     * 统计通知栏，弹窗，图标 打开app次数
     */
    private void countOpenSource(String from) {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("foundation");
        String key = "";
        boolean isNeedCount = false;
        // from is never null here because initSplash sets a default. Values not listed leave
        // isNeedCount false and nothing is stored. For example, "charge" increments
        // "open_app_popup".
        switch (from) {
            case "icon":
                key = "open_app_icon";
                isNeedCount = true;
                break;
            case "others":
                key = "open_app_others";
                isNeedCount = true;
                break;
            case "notice":
            case "notice_light":
            case "notice_dark":
            case "charge":
            case "uninstall":
                key = "open_app_popup";
                isNeedCount = true;
                break;
            case "noticebar":
            case "noticebar_light":
            case "noticebar_dark":
                key = "open_app_noticebar";
                isNeedCount = true;
                break;

        }

        if (isNeedCount) {
            // getLong defaults to 0, so the first counted open stores 1.
            long value = keyValueStore.getLong(key, 0L);
            keyValueStore.put(key, value + 1L);
            FcmTopicUtils.subscribeOpenAppRank();
        }
    }

    private void handleRouterUri(Uri uri) {

        if (null == uri) {
            return;
        }



        String from = uri.getQueryParameter("from");
        String function = uri.getQueryParameter("function");
        // Both from and function must be non-empty. For example, function=CPUCOOL with
        // from=notice_light logs "cooler_click". An unknown function leaves event empty, and
        // nothing is logged.
        if (!TextUtils.isEmpty(function) && !TextUtils.isEmpty(from)) {
            String event = "";
            switch (function) {
                case "CLEAN":
                    event = "clean_click";
                    break;
                case "BOOST":
                    event = "boost_click";
                    break;
                case "BATTERY":
                    event = "saver_click";
                    break;
                case "CPUCOOL":
                    event = "cooler_click";
                    break;
                case "SECURITY":
                    event = "security_click";
                    break;
            }
            if (!TextUtils.isEmpty(event)) {
                Analytics.logEvent(this, event, "from", from);
            }
        }
    }



}
