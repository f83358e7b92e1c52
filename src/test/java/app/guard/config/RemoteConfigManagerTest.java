/*
 * Checks that RemoteConfigManager reads a key=value settings file and acts on each key. It hands
 * three bidding weights to a listener, stores the survey flag and the switch state and time in the
 * "app" store, and posts AppEvent type 7 only when the switch changes. fetchWith writes a
 * temporary file, points the remote_config.file system property at it, and then relies on
 * setListener to start a fetch. The main looper is idled afterwards so the results arrive before
 * the asserts. Each fetch appends to weights, so index 0 is the first fetch in a test and index 1
 * the second.
 */
package app.guard.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.AppEvent;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Logs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each listener call adds one array, so the list size counts the successful fetches.
     */
    private final List<double[]> weights = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();
    /**
     * The manager writes its flags into this store, and the asserts read them back from it.
     */
    private final KeyValueStore app = KeyValueStoreProvider.getKeyValueStore("app");

    /**
     * Records only the type of each AppEvent, so a test can check exactly how many switch changes
     * were posted.
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        // Registering before each test captures the events posted during it, and unregistering
        // afterwards keeps a finished test instance from receiving later posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Cleared so a later test that sets no file gets the default settings file instead of a
        // deleted temporary one.
        System.clearProperty("remote_config.file");
    }

    /** The values of the settings file that ships with the stand-in, as SplashScreen asks for them. */
    @Test
    public void fetchHandsShippedWeightsToListenerAndStoresFlags() {
        RemoteConfigManager.getInstance().setListener(weights::add);
        RemoteConfigManager.getInstance().fetch(); // one at a time: ignored while the first runs
        // The listener is called on the main looper, so nothing is recorded until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, weights.size());
        assertArrayEquals(new double[]{0.9, 0.85, 0.8}, weights.get(0), 0);
        assertTrue(app.getBoolean("remote_config_survey_show"));
        // The shipped switch (state 0, time 0) is what the app starts with: no change to post.
        assertTrue(events.isEmpty());
        assertTrue(Logs.of("Statistical").stream().anyMatch(e -> e.startsWith("saver_cooler_switch_result ")));
    }

    @Test
    public void switchChangeIsStoredAndPostedOnce() throws Exception {
        // The weights object gives only p1, so the trace is {"p1":0.5} giving {0.5, 1, 1}: each
        // missing weight stays at 1.
        fetchWith("saver_cooler_function_switch={\"state\":2,\"state_change_to_1_time\":1000}\n"
                + "FB_bidding_config_v6_1={\"p1\":0.5}\nuninstall_feedback=false\n");
        assertEquals(2, app.getInt("remote_config_hide_bat_or_cpu", 0));
        assertEquals(1000, app.getLong("remote_config_state_change_time"));
        // Type 7 is the event posted for a switch change, and it appears once here.
        assertEquals(List.of(7), events);
        assertArrayEquals(new double[]{0.5, 1, 1}, weights.get(0), 0);
        assertFalse(app.getBoolean("remote_config_survey_show", true));

        // Same values again: nothing changed, nothing posted.
        fetchWith("saver_cooler_function_switch={\"state\":2,\"state_change_to_1_time\":1000}\n");
        assertEquals(List.of(7), events);

        // Back to 1 with a new change time: stored and posted.
        fetchWith("saver_cooler_function_switch={\"state\":1,\"state_change_to_1_time\":2000}\n");
        assertEquals(1, app.getInt("remote_config_hide_bat_or_cpu", 0));
        assertEquals(2000, app.getLong("remote_config_state_change_time"));
        assertEquals(List.of(7, 7), events);
    }

    @Test
    public void malformedValuesOrMissingFileLeaveDefaults() throws Exception {
        // None of these values parse: the JSON is cut off, the weights are an array rather than an
        // object, and the flag is neither true nor false.
        fetchWith("saver_cooler_function_switch={state:\n"
                + "FB_bidding_config_v6_1=[0.5]\nuninstall_feedback=maybe\n");
        assertEquals(0, app.getInt("remote_config_hide_bat_or_cpu", 0));
        assertEquals(0, app.getLong("remote_config_state_change_time"));
        assertTrue(events.isEmpty());
        // Unparsable weights fall back to 1 each, and the switch stays at state 0 and time 0.
        assertArrayEquals(new double[]{1, 1, 1}, weights.get(0), 0);
        assertFalse(app.getBoolean("remote_config_survey_show", true));

        // A failed fetch calls no listener and lets the next fetch run.
        System.setProperty("remote_config.file", new File(folder.getRoot(), "none").getPath());
        RemoteConfigManager.getInstance().fetch();
        shadowOf(Looper.getMainLooper()).idle();
        // Still a single entry: the failed fetch added none.
        assertEquals(1, weights.size());
        fetchWith("FB_bidding_config_v6_1={\"p1\":2,\"p2\":3,\"p3\":4}\n");
        // With all three weights given, they pass through unchanged.
        assertArrayEquals(new double[]{2, 3, 4}, weights.get(1), 0);
    }

    private void fetchWith(String settings) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), settings);
        // The property has to be set before setListener, because setListener starts the fetch that
        // reads this file.
        System.setProperty("remote_config.file", file.getPath());
        RemoteConfigManager.getInstance().setListener(weights::add);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
