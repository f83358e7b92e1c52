/*
 * Robolectric tests that drive ToolkitMasterActivity from its router link through scanning,
 * confirm, run and result pages for boost, CPU cooler and battery saver, and through the
 * back-press persuade dialog. setUp installs two packages for the scans to find and swaps the Rx
 * io scheduler for a trampoline, so background work runs synchronously on the calling thread. Each
 * test calls open, which records the activity's controller so tearDown can destroy it. runThrough
 * then steps the main looper with waitFor until each page appears and presses confirm. Results are
 * read back from the view tree, the "app" key-value store and the shadow notification and activity
 * managers.
 */
package com.file.explorer.manager.space.clean.card.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.extra.ad.AdInterstiServiceImpl;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatterySaverFragment;
import com.file.explorer.manager.space.clean.card.CpuCoolerFragment;
import com.file.explorer.manager.space.clean.card.PhoneBoostFragment;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.NotifyFlow;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.KeyValueStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import app.prefs.KeyValueStoreProvider;
import standin.Logs;

@RunWith(RobolectricTestRunner.class)
public class ToolkitMasterActivityTest {

    private Application app;
    /**
     * Every controller built by open is kept here so tearDown can pause, stop and destroy its
     * activity; without this, activities from one test would stay alive into the next.
     */
    private final List<ActivityController<ToolkitMasterActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Scans and runs go off the main thread one after the other, in the test's order.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Chat requests WAKE_LOCK and Notes requests nothing: boost and CPU cooler list both apps,
        // while battery saver lists only one of them.
        install("com.example.chat", "Chat", Manifest.permission.WAKE_LOCK);
        install("com.example.notes", "Notes");
    }

    @After
    public void tearDown() {
        for (ActivityController<ToolkitMasterActivity> controller : opened) {
            // Destroys activities in the order they were opened, including ones a test already
            // finished.
            controller.pause().stop().destroy();
        }
        // Puts the default schedulers back so the trampoline handler does not carry over into
        // other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Registers a minimal package with the shadow package manager; with no permissions passed,
     * requestedPermissions is an empty array, not null.
     */
    private void install(String packageName, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the link the way a home card or notification does and returns the started activity. */
    private ToolkitMasterActivity open(String function, String from) {
        // The link must be accepted; its Intent is then taken from the started-activity queue and
        // used to build the activity, so the function and from query values reach it exactly as
        // the router set them.
        assertTrue(Router.link("/toolkit_master").addQuery("function", function).addQuery("from", from).go(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ToolkitMasterActivity> controller = Robolectric.buildActivity(ToolkitMasterActivity.class, intent);
        opened.add(controller);
        // setup runs create, start and resume, so the first page is already in the container on
        // return.
        return controller.setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Checks before each step, so a condition that already holds costs no looper time; at most
        // 100 steps of 100 ms give 10 seconds of simulated time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if the condition still does not hold after the last step.
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment page(ToolkitMasterActivity activity) {
        // Whichever fragment currently sits in the container is the step the flow has reached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.toolkit_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scan, confirm page with the listed apps, run, and result page; returns the result page. */
    private ToolKitResultFragment runThrough(ToolkitMasterActivity activity, int apps, Class<?> runPage) {
        // Right after open, before any looper time passes, the scanning page must be showing.
        assertTrue(page(activity) instanceof ToolkitScanningFragment);
        waitFor(() -> page(activity) instanceof ToolkitConfimFragment);
        View confirm = page(activity).requireView();
        // The confirm list holds one row per app the scan found, so its count must match the
        // expected number.
        assertEquals(apps, ((RecyclerView) confirm.findViewById(R.id.confirm_list)).getAdapter().getItemCount());
        confirm.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> page(activity) instanceof ToolKitResultFragment);
        // contentFragment still refers to the run page that did the work, even though the
        // container now shows the result page.
        assertTrue(runPage.isInstance(activity.contentFragment));
        return (ToolKitResultFragment) page(activity);
    }

    @Test
    public void boostRunsFromItsLinkToTheResultPage() {
        // The toolkit notification shows memory at 73%; the boost frees it to 50%.
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Used memory is (1000 - 270) / 1000 = 73%, the figure the notification starts from.
        memory.totalMem = 1000;
        memory.availMem = 270;
        shadowOf(am).setMemoryInfo(memory);
        // The service is created while memory reads 73%, so its notification first shows that
        // value.
        Robolectric.buildService(ToolkitService.class).create();
        // After the boost, used memory reads (1000 - 500) / 1000 = 50%.
        memory.availMem = 500;
        // Five seconds of looper time pass before the flow starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ToolkitMasterActivity activity = open("BOOST", "home");
        ToolKitResultFragment result = runThrough(activity, 2, PhoneBoostFragment.class);
        View notification = NotifyFlow.contentView(NotifyFlow.posted(ToolkitService.NOTIFICATION_ID));
        // The notification row shows the 50% figure derived above.
        assertEquals("50", text(notification, R.id.rowPercent));

        assertEquals(app.getString(R.string.opt_boost), text(result.requireView(), R.id.optimized_desc));
        KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("app");
        // The counter defaults to 0, and one finished boost raises it to 1.
        assertEquals(1, store.getInt("function_times_boost", 0));
        // A positive timestamp shows the run recorded when it finished.
        assertTrue(store.getLong("last_boost_time") > 0);
        // The boost card sits in the ad's first slot; the other four follow.
        RecyclerView cards = result.requireView().findViewById(R.id.recycler_view);
        // Five cards in all; position 0 is the boost card in the ad's slot.
        assertEquals(5, cards.getAdapter().getItemCount());
        // Position 1 is the first of the remaining cards, the clean card.
        assertEquals(app.getString(R.string.toolkit_card_clean), text(cards.findViewHolderForAdapterPosition(1).itemView, R.id.cardName));
    }

    @Test
    public void cpuCoolerStopsTheChosenAppsWhenPermitted() {
        // Marks the app's .ToolkitAccessibility service as enabled in secure settings, which is
        // the permission this test depends on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.ToolkitAccessibility");
        ToolkitMasterActivity activity = open("CPUCOOL", "notification");
        ToolKitResultFragment result = runThrough(activity, 2, CpuCoolerFragment.class);

        // The app's native ad service (ExtraModule's, on the ad SDK stand-in) loads the ad with the
        // page, and the result page shows it.
        View adTitle = result.requireView().findViewById(R.id.tv_head_line);
        // The headline must exist and be attached to a window, not merely inflated.
        assertTrue(adTitle != null && adTitle.isAttachedToWindow());
        assertEquals(app.getString(R.string.ad_placeholder_title), ((TextView) adTitle).getText().toString());
        // Its ads are the CPU cooler units under their placements.
        assertTrue(Logs.of("NativeAd").contains("load 27117 placement cpucool_native"));
        // Pending interstitial loads are keyed by unit id; the one for this screen must carry the
        // cpucool_interstitial placement.
        assertEquals("cpucool_interstitial", ((AdInterstiServiceImpl) activity.interstitialAd).loadingAds.get("27122").getOptions().getPlacement());

        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        // Notes was the last package passed to killBackgroundProcesses.
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        // The run page's arguments mark this as a real stop and carry the count of the two apps
        // confirmed.
        assertTrue(activity.contentFragment.requireArguments().getBoolean(ToolkitMasterActivity.REAL_FUNCTION_KEY));
        assertEquals(2, activity.contentFragment.requireArguments().getInt(ToolkitMasterActivity.APP_COUNTS_KEY));
        assertEquals(app.getString(R.string.opt_cpu), text(result.requireView(), R.id.optimized_desc));
        assertEquals(1, KeyValueStoreProvider.getKeyValueStore("app").getInt("function_times_cpu", 0));
    }

    @Test
    public void batterySaverListsPowerConsumersAndOffersTheSurveyAfterUninstall() {
        // Turns the survey flag on before the flow starts, so the result page can offer the survey
        // card.
        KeyValueStoreProvider.getKeyValueStore("app").put("remote_config_survey_show", true);
        ToolkitMasterActivity activity = open("BATTERY", "uninstall");
        ToolKitResultFragment result = runThrough(activity, 1, BatterySaverFragment.class);

        assertEquals(app.getString(R.string.opt_battery), text(result.requireView(), R.id.optimized_desc));
        assertEquals(1, KeyValueStoreProvider.getKeyValueStore("app").getInt("function_times_battery", 0));
        RecyclerView cards = result.requireView().findViewById(R.id.recycler_view);
        // The survey card sits at position 1, right after the ad slot.
        View survey = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(app.getString(R.string.uninstall_item_titile), text(survey, R.id.survey_card_title));

        // Closing the card asks once; confirming removes it for good.
        survey.findViewById(R.id.survey_card_close).performClick();
        // Closing the card opens a dialog, and its confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.survey_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the survey card is gone, leaving five cards.
        assertEquals(5, cards.getAdapter().getItemCount());
        // The stored flag defaults to true, so reading false proves the dismissal was saved.
        assertFalse(KeyValueStoreProvider.getKeyValueStore("app").getBoolean("survey_item_show", true));
    }

    @Test
    public void backShowsThePersuadeDialogWithItsStopAndContinuePaths() {
        // Scanning, started from home: stop closes the page, and home stays.
        DashBoard home = Robolectric.buildActivity(DashBoard.class).setup().get();
        ToolkitMasterActivity stopped = open("BOOST", "home");
        // Back during scanning opens the persuade dialog instead of leaving.
        stopped.onBackPressed();
        assertFalse(home.isFinishing());
        // The message view's root view is the dialog's content, which holds both buttons.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.message).getRootView();
        assertEquals(app.getString(R.string.persuade_message_scanning), text(dialog, R.id.message));
        dialog.findViewById(R.id.stop_button).performClick();
        assertTrue(stopped.isFinishing());
        assertFalse(home.isFinishing());

        // Scanning: continue dismisses the dialog, and the paused scan goes on to the confirm page.
        ToolkitMasterActivity continued = open("BOOST", "home");
        continued.onBackPressed();
        // Five seconds pass while the dialog is open, yet the page is still scanning, so the scan
        // waits while the dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(page(continued) instanceof ToolkitScanningFragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_button).performClick();
        // After continue, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> page(continued) instanceof ToolkitConfimFragment);
        assertFalse(continued.isFinishing());

        // Confirm page: the stop button carries the function's action and runs it.
        ToolkitMasterActivity confirmed = open("BOOST", "home");
        // This time back is pressed only once the confirm page is showing.
        waitFor(() -> page(confirmed) instanceof ToolkitConfimFragment);
        confirmed.onBackPressed();
        View confirmDialog = ShadowDialog.getLatestDialog().findViewById(R.id.message).getRootView();
        // On the confirm page, the stop button is labelled with the boost action instead of a
        // plain stop.
        assertEquals(app.getString(R.string.dialog_boost_action), text(confirmDialog, R.id.stop_button));
        confirmDialog.findViewById(R.id.stop_button).performClick();
        // Pressing it runs the boost on both listed apps and reaches the result page.
        waitFor(() -> page(confirmed) instanceof ToolKitResultFragment);
        assertTrue(confirmed.contentFragment instanceof PhoneBoostFragment);
        assertEquals(2, confirmed.contentFragment.requireArguments().getInt(ToolkitMasterActivity.APP_COUNTS_KEY));
    }
}
