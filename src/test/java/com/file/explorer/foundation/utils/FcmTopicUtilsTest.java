/*
 * Checks which FCM topics FcmTopicUtils subscribes to, driven by counters it reads from the
 * "foundation" KeyValueStore and observed through the lines logged under "FirebaseMessaging".
 * topics replays that log into a current set, so a later removal cancels an earlier subscribe. The
 * log is cleared before each test so that only that test's calls count, but the store is not
 * cleared, so counters set in one step carry into the next.
 */
package com.file.explorer.foundation.utils;

import static org.junit.Assert.assertEquals;

import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import standin.Logs;

@RunWith(RobolectricTestRunner.class)
public class FcmTopicUtilsTest {

    private final KeyValueStore store = KeyValueStoreProvider.getKeyValueStore("foundation");

    @Before
    public void setUp() {
        Logs.clear();
    }

    /** The topics subscribed to since the last clear, as logged. */
    private static Set<String> topics() {
        Set<String> topics = new HashSet<>();
        for (String line : Logs.of("FirebaseMessaging")) {
            // Each line is "<verb> <topic>"; any verb other than subscribe counts as a removal, so
            // the result is every topic subscribed and not since dropped.
            String[] words = line.split(" ");
            if (words[0].equals("subscribe")) topics.add(words[1]); else topics.remove(words[1]);
        }
        return topics;
    }

    @Test
    public void openCountsPickMostAndLeastOpenedEntry() {
        // All zero: popup has the highest priority, so it is both most and least opened.
        FcmTopicUtils.subscribeOpenAppRank();
        assertEquals(Set.of("open_from_most_popup", "open_from_least_popup"), topics());

        // Ties among the least opened go to the higher priority: noticebar (4) before others (2).
        store.put("open_app_icon", 5L);
        store.put("open_app_popup", 2L);
        FcmTopicUtils.subscribeOpenAppRank();
        assertEquals(Set.of("open_from_most_icon", "open_from_least_noticebar"), topics());
        // The most-opened choice is also stored under fcm_most_open, and the popup pair from the
        // first call is gone, so the earlier topics were unsubscribed and not just left in place.
        assertEquals("open_from_most_icon", store.getString("fcm_most_open"));

        store.put("open_app_others", 9L);
        store.put("open_app_noticebar", 3L);
        // Counts are now icon 5, popup 2, others 9 and noticebar 3: others is the most opened and
        // popup, at 2, the least.
        FcmTopicUtils.subscribeOpenAppRank();
        assertEquals(Set.of("open_from_most_others", "open_from_least_popup"), topics());
    }

    @Test
    public void popupTapRateFallsIntoBuckets() {
        // No shows counted yet: the taps are divided by 1.
        FcmTopicUtils.onPopupClicked();
        // The tap itself is counted: the click count reads 1 afterwards.
        assertEquals(1, store.getValueSize("notify_click_count"));
        // One tap over a divisor of 1 is the highest rate, which falls into the 100 bucket.
        assertEquals(Set.of("notice_tap_not_enough_100"), topics());

        store.put("notify_show_count", 100L);
        store.put("notify_click_count", 0L);
        FcmTopicUtils.onPopupClicked();
        // The tap raises the clicks from 0 to 1 against 100 shows, which lands in the 1 bucket.
        assertEquals(Set.of("notice_tap_not_enough_1"), topics());

        store.put("notify_click_count", 2L);
        FcmTopicUtils.onPopupClicked();
        // Clicks go from 2 to 3 of 100 shows, giving the 3 bucket.
        assertEquals(Set.of("notice_tap_not_enough_3"), topics());

        store.put("notify_click_count", 4L);
        FcmTopicUtils.onPopupClicked();
        // Clicks go from 4 to 5 of 100, giving the 5 bucket.
        assertEquals(Set.of("notice_tap_not_enough_5"), topics());

        store.put("notify_click_count", 5L);
        FcmTopicUtils.onPopupClicked();
        // Clicks go from 5 to 6 of 100, past the 5 bucket, so it falls into the top bucket.
        assertEquals(Set.of("notice_tap_not_enough_100"), topics());
    }

    @Test
    public void timezoneAndModelTopics() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // The app's start (ExtraModule) already subscribed the country topic; only the new
            // timezone's topic goes out, replacing the old one.
            FcmTopicUtils.subscribeTimezoneTopic(RuntimeEnvironment.getApplication());
            // Kolkata is UTC+5:30, and the topic carries only the whole hours, 5.
            assertEquals(Set.of("geo_timezone_UTC_5"), topics());

            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            FcmTopicUtils.subscribeTimezoneTopic(RuntimeEnvironment.getApplication());
            // The test expects -5 whatever the date, so the topic follows the standard offset
            // without daylight saving.
            assertEquals(Set.of("geo_timezone_UTC_-5"), topics());
        } finally {
            // The default zone is process-wide, so it is put back even when an assert fails.
            TimeZone.setDefault(zone);
        }

        // Cleared so that only the model calls are replayed below.
        Logs.clear();
        ShadowBuild.setModel("Pixel 7");
        FcmTopicUtils.subscribeModelTopic();
        // The space is dropped from the model name, and the version topic goes out along with it.
        assertEquals(Set.of("model_name_Pixel7", "target_version_35"), topics());

        // A name Firebase rejects is skipped; the SDK topic still goes out.
        Logs.clear();
        ShadowBuild.setModel("Pixel (7)");
        FcmTopicUtils.subscribeModelTopic();
        assertEquals(Set.of("target_version_35"), topics());
    }
}
