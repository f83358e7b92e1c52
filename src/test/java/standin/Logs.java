/*
 * Reads the messages Robolectric's ShadowLog captured for a tag, keeping only their text.
 */
package standin;

import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The messages logged under a tag in this test (since the last clear), oldest first. */
public final class Logs {
  public static List<String> of(String tag) {
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
  }

  public static void clear() {
    ShadowLog.clear();
  }
}
