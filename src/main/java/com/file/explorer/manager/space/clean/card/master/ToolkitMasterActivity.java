/*
 * Hosts the cleaning toolkit flow for phone boost, battery saving and CPU cooling: a scanning
 * fragment goes into toolkit_container first, and a result fragment is prepared up front and
 * swapped into the same container later. Router query data fills the link fields before
 * configureFragments picks the result fragment, ad placements and title from function. The confirm
 * fragment is built here with this activity as its listener, so its confirm action reaches
 * onConfirm. onConfirm either starts ToolkitManager or jumps straight to the result, while an
 * AppCountEvent from EventBus also swaps the result in. The transitioning and dialogShown flags
 * decide what the back key does at each stage.
 */
package com.file.explorer.manager.space.clean.card.master;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatterySaverFragment;
import com.file.explorer.manager.space.clean.card.CpuCoolerFragment;
import com.file.explorer.manager.space.clean.card.PhoneBoostFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;

import app.persuade.PersuadeDialog;
import app.shared.core.feature.clean.tool.toolkit.ToolkitHost;
import app.shared.core.feature.clean.tool.toolkit.scan.ScanResultContract;
import app.shared.core.feature.clean.tool.toolkit.scan.ToolkitPresenter;
import app.shared.core.feature.clean.tool.manager.ToolkitManager;
import app.shared.core.feature.clean.tool.manager.event.AppCountEvent;
import app.guard.text.GuideState;
import app.shared.core.feature.clean.tool.model.AppItem;
import app.shared.core.event.ActionEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/// 工具箱场景优化主页面，扫描、结果都在这里
@Link({"/toolkit_master", "/cpu", "/battery"})
public class ToolkitMasterActivity extends AppCompatActivity implements
        ActionBarContainer,
        ToolkitHost,
        ToolkitConfimFragment.ConfirmListener,
        ScanResultContract.View {

    // Keys under which this class stores, in the result fragment's arguments, the number of apps
    // handled and whether the real cleaning ran.
    public static final String APP_COUNTS_KEY = "app_counts";
    public static final String REAL_FUNCTION_KEY = "real_function";

    // Picked in configureFragments from function; it is built up front but only placed in
    // toolkit_container by onConfirm or onResultEvent.
    public Fragment contentFragment;
    public Toolbar toolbar;

    // Created in configureFragments with this activity as its ConfirmListener and handed out
    // through getConfirmFragment.
    public ToolkitConfimFragment confirmFragment;
    public InterstiAdService interstitialAd;
    public String nativeAdPlacement;
    public String interstitialAdPlacement;

    // Permission state read once in configureFragments and passed to the result fragment;
    // onResultEvent later overwrites that argument with true.
    public boolean realFunction;
    // Set after super.finish so showInterstitialAd returns false once the page is closing.
    public boolean finished;

    public ToolkitPresenter presenter;

    // These fields are filled by Router.injectQueryData in onCreate; configureFragments then
    // overwrites title for every function.
    @LinkQuery("from")
    public String fromSource;
    @LinkQuery("to_result_type")
    public String resultType;
    @LinkQuery("function")
    public String function;
    @LinkQuery("title")
    public String title;
    // True from a permitted onConfirm until 200 ms after onResultEvent; during that time
    // onBackPressed ignores the back key.
    public boolean transitioning = false;
    // Set when the stop dialog is first shown; from then on back presses take the default path and
    // close the page.
    public boolean dialogShown = false;


    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit);
        //解析URL中携带的数据
        Router.getDefault().injectQueryData(this);
        toolbar = findViewById(R.id.toolbar);
        // The presenter must exist before configureFragments, which calls presenter.init, and
        // start only runs after that init.
        presenter = new ToolkitPresenter(this);
        //注册事件
        EventBus.getDefault().register(this);
        configureFragments();
        presenter.start();
    }

    // Allows state loss so a commit after onSaveInstanceState does not throw; the fragment gets
    // function as it stands, before configureFragments applies the BOOST default.
    private void showScanningFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ToolkitScanningFragment fragment = ToolkitScanningFragment.newInstance(function, fromSource);
        fragmentTransaction.replace(R.id.toolkit_container, fragment, "ToolkitScanningFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public Fragment getResultFragment() {
        return contentFragment;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    private void configureFragments() {
        showScanningFragment();

        // An empty or null function becomes BOOST; an unknown value also lands in the default
        // branch, so "XYZ" gets the phone boost fragment while function stays "XYZ".
        if (TextUtils.isEmpty(function)) {
            function = "BOOST";
        }

        switch (function) {
            case "BATTERY":
                contentFragment = new BatterySaverFragment();
                nativeAdPlacement = getString(R.string.PFM_ResultPage_BatterySaver_native);
                interstitialAdPlacement = getString(R.string.PFM_ResultPage_BatterySaver_interstitial);
                title = getString(R.string.app_card_battery_saver);
                break;
            case "CPUCOOL":
                contentFragment = new CpuCoolerFragment();
                nativeAdPlacement = getString(R.string.PFM_ResultPage_CpuCooler_native);
                interstitialAdPlacement = getString(R.string.PFM_ResultPage_CpuCooler_interstitial);
                title = getString(R.string.app_card_cpu_cooler);
                break;
            case "BOOST":
            default:
                contentFragment = new PhoneBoostFragment();
                nativeAdPlacement = getString(R.string.PFM_ResultPage_Boost_native);
                interstitialAdPlacement = getString(R.string.PFM_ResultPage_Boost_interstitial);
                title = getString(R.string.app_card_phone_boost);
                break;
        }

        // GuideState.hasPermission is checked again in onConfirm, so the flag stored here only
        // describes the state at setup.
        realFunction = GuideState.hasPermission(this);
        confirmFragment = ToolkitConfimFragment.newInstance(function, fromSource);
        confirmFragment.setConfirmListener(this);
        // The result fragment's arguments are built once here; onConfirm and onResultEvent later
        // add the app count to this same Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("from", fromSource);
        bundle.putString("to_result_type", resultType);
        bundle.putString("title", title);
        bundle.putBoolean(REAL_FUNCTION_KEY, realFunction);
        contentFragment.setArguments(bundle);
        presenter.init(this, resultType);
        // Ads load only when the service exists and needsAdLoad says a new ad is needed.
        NativeAdService nativeAd = SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (nativeAd != null && nativeAd.needsAdLoad()) {
            nativeAd.loadAd(this, nativeAdPlacement, false, fromSource);
        }

        // Unlike the native ad, the interstitial service is kept in a field because
        // showInterstitialAd uses it after setup.
        interstitialAd = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (interstitialAd != null && interstitialAd.needsAdLoad()) {
            interstitialAd.loadAd(this, interstitialAdPlacement, false, fromSource);
        }
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the presenter is destroyed so no event handler runs against a
        // torn-down presenter.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Once the stop dialog has been shown, back behaves normally; while transitioning it is
        // swallowed; otherwise, with nothing in android.R.id.content, a PersuadeDialog opens
        // instead of leaving.
        if (dialogShown) {
            super.onBackPressed();
        } else if (transitioning) {
            // 加速动画执行中，不允许点返回按钮
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment == null) {
                dialogShown = true;
                PersuadeDialog stopTipDialog = new PersuadeDialog(this);
                stopTipDialog.setFrom(function);

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.toolkit_container);

                // On the confirm stage, status 1 wires stop to the fragment's onStopClicked and
                // continue to finish; on any other stage, status 0 makes stop close the page.
                if (currentFragment instanceof ToolkitConfimFragment) {
                    stopTipDialog.setStatus(1);
                    stopTipDialog.setStopListener(((ToolkitConfimFragment) currentFragment)::onStopClicked);
                    stopTipDialog.setContinueListener(this::finish);
                } else {
                    stopTipDialog.setStatus(0);
                    stopTipDialog.setStopListener(this::finish);
                    // The dismiss listener undoes the pause below, resuming the presenter and
                    // posting ACTION_RESUME to EventBus subscribers.
                    stopTipDialog.setDismissListener(() -> {
                        presenter.resume();
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_RESUME, null));
                    });
                    // The scan is paused on both the presenter and EventBus before the dialog
                    // shows, so work stops while the user decides.
                    presenter.pause();
                    EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_PAUSE, null));
                }
                stopTipDialog.show();


            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Sends the toolbar home arrow through onBackPressed so it follows the same dialog and
        // transition rules as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onResultEvent(AppCountEvent appCountEvent) {
        // Marks the result as real and stores the count from the event, e.g. appCount 7 gives
        // app_counts 7; with no arguments nothing is stored but the fragment is still shown.
        Bundle bundle = contentFragment.getArguments();
        if (bundle != null) {
            bundle.putBoolean(REAL_FUNCTION_KEY, true);
            bundle.putInt(APP_COUNTS_KEY, appCountEvent.appCount);
            contentFragment.setArguments(bundle);
        }

        getSupportFragmentManager().beginTransaction().replace(
                R.id.toolkit_container,
                contentFragment,
                "toolkit").commitAllowingStateLoss();

        // The 200 ms delay keeps the back key blocked briefly after the result fragment replaces
        // the current one.
        new Handler().postDelayed(() -> transitioning = false, 200);
    }

    @Override
    public String getFunction() {
        return function;
    }

    public List<AppItem> getItems() {
        // Delegates to the presenter, which holds the scanned app list.
        return presenter.getItems();
    }

    @Override
    public String getResultType() {
        // A missing or empty result type is reported as "inapp".
        return TextUtils.isEmpty(resultType) ? "inapp" : resultType;
    }

    @Override
    public String getFrom() {
        return fromSource;
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    /**
     * Returns false with no service, while finishing, or when the app is in the background.
     * Otherwise it returns isInterstitialReady's answer and shows the ad only when that is true.
     */
    @Override
    public boolean showInterstitialAd() {
        if (interstitialAd != null && !finished && FileMasterAppContext.getInstance().isForeground()) {
            boolean show = interstitialAd.isInterstitialReady(function, interstitialAdPlacement);
            if (show) {
                interstitialAd.showInterstitial(this, function, interstitialAdPlacement);
            }

            return show;
        }

        return false;
    }

    @Override
    public void onConfirm(List<AppItem> list, String fromSource, String selectType) {
        // Permission is checked now, not from realFunction, since it may have changed after setup.
        if (GuideState.hasPermission(this)) {
            // With permission, ToolkitManager starts on the application context and transitioning
            // blocks back until onResultEvent.
            ToolkitManager.getInstance().start(FileMasterAppContext.getInstance().getApplicationContext(), list, fromSource, selectType);
            transitioning = true;
        } else {
            Bundle bundle = contentFragment.getArguments();
            if (bundle != null) {
                // Without permission the result is shown at once, with the selection size as the
                // count, e.g. 5 selected apps gives app_counts 5, and the real-function flag keeps
                // its setup value.
                bundle.putInt(APP_COUNTS_KEY, list.size());
                contentFragment.setArguments(bundle);
            }

            getSupportFragmentManager().beginTransaction().replace(
                    R.id.toolkit_container,
                    contentFragment,
                    "toolkit").commitAllowingStateLoss();
        }

        // Runs on both branches, so the presenter is marked confirmed whether or not cleaning
        // started.
        presenter.setConfirmed(true);
    }

    @Override
    public ToolkitConfimFragment getConfirmFragment() {
        return confirmFragment;
    }
}
