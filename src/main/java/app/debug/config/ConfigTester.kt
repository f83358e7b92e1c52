/*
 * Debug helper that writes LevelConfigProvider output to the error log under TAG, once for each n
 * from 4 to 15 inclusive.
 */
package app.debug.config

import android.util.Log
import app.sdk.ads.core.config.strategy.level.provider.LevelConfigProvider

object ConfigTester {
    const val TAG = "CSConfTest"

    fun logLevelConfigs() {
        for (n in 4..15) {
            // The first part is printed as one comma-joined line; the second part is iterated, and
            // each of its elements is printed as its own comma-joined line.
            val pair = LevelConfigProvider.getLevelIndexes(n)
            StringBuilder().also {
                it.append("n=")
                    .append(n)
                    .append("\n")
                    .append("defaultLevelIndexes \u2192\u2192\u2192\u2193\u2193\u2193")
                    .append("\n")
                    .append(pair.first.joinToString(","))
                    .append("\n")
                    .append("allLevelIndex \u2192\u2192\u2192\u2193\u2193\u2193")
                    .append("\n")
                for (i in pair.second) {
                    it.append(i.joinToString(","))
                        .append("\n")
                }
                // Logs one getNewLevel line per index from 0 to n-1, so n=4 logs indexes 0 through
                // 3.
                for (index in 0 until n) {
                    it.append("连续填充 $index,newLevel:${LevelConfigProvider.getNewLevel(n, index)}")
                        .append("\n")
                }
                Log.e(TAG, it.toString())
            }
            Log.e(TAG, "********************************************************************")
        }
    }
}
