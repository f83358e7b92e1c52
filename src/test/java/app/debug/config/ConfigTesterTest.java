/*
 * A Robolectric test that runs ConfigTester's level logging and checks the log entries it writes
 * under its tag. There is one entry per waterfall size from 4 to 15, once entries beginning with
 * "*" are dropped.
 */
package app.debug.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Logs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigTesterTest {

  @Test
  public void logsTheLevelsOfEveryWaterfallSizeFrom4To15() {
    ConfigTester.INSTANCE.logLevelConfigs();
    // Entries beginning with "*" are left out, so only the per-size blocks are counted.
    List<String> logs = Logs.of(ConfigTester.TAG).stream().filter(msg -> !msg.startsWith("*")).toList();
    // Sizes 4 through 15 inclusive make 12 entries.
    assertEquals(12, logs.size());
    assertEquals("n=4\ndefaultLevelIndexes \u2192\u2192\u2192\u2193\u2193\u2193\n2\nallLevelIndex \u2192\u2192\u2192\u2193\u2193\u2193\n"
        + "0,1\n2\n3\n"
        + "连续填充 0,newLevel:0\n连续填充 1,newLevel:0\n连续填充 2,newLevel:0\n连续填充 3,newLevel:1\n", logs.get(0));
    // Entry 7 is for n = 11 (4 + 7), and only the text before its first "连续" line is compared.
    assertEquals("n=11\ndefaultLevelIndexes \u2192\u2192\u2192\u2193\u2193\u2193\n4,5,6,7\nallLevelIndex \u2192\u2192\u2192\u2193\u2193\u2193\n"
        + "0,1,2,3\n4,5,6,7\n8,9,10\n", logs.get(7).substring(0, logs.get(7).indexOf("连续")));
    // The last line of the n = 11 block is for index 10, the highest index of an 11-item
    // waterfall.
    assertEquals("连续填充 10,newLevel:1", logs.get(7).trim().substring(logs.get(7).trim().lastIndexOf('\n') + 1));
  }
}
