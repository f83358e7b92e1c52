/*
 * Stand-in for the ad SDK's level strategy for an ad unit's waterfall: the n configs, ranked by
 * eCPM, form three levels of near-equal size (the upper levels take the remainder). Loading
 * starts at the middle level; consecutive fills at a config move the start one level above that
 * config's level (the top level stays).
 */
package app.sdk.ads.core.config.strategy.level.provider

object LevelConfigProvider {
    private const val LEVEL_COUNT = 3

    /** The default level's config indexes, and every level's. */
    fun getLevelIndexes(n: Int): Pair<IntArray, List<IntArray>> {
        val levels = levels(n)
        return Pair(levels[levels.size / 2], levels)
    }

    /** The level to start at after consecutive fills at config [index]. */
    fun getNewLevel(n: Int, index: Int): Int {
        val level = levels(n).indexOfFirst { index in it }
        return maxOf(level - 1, 0)
    }

    private fun levels(n: Int): List<IntArray> {
        val count = minOf(LEVEL_COUNT, n)
        var start = 0
        return (0 until count).map { level ->
            val size = n / count + if (level < n % count) 1 else 0
            IntArray(size) { start + it }.also { start += size }
        }
    }
}
