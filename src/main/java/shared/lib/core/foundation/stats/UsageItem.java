/*
 * An immutable value with getters only. It holds the rank but does no comparing itself, so any
 * ordering by count and rank is left to its users.
 */
package shared.lib.core.foundation.stats;

/**
 * A named use count; the rank breaks ties between equal counts.
 */
public class UsageItem {

    private final String name;
    private final long count;
    private final int rank;

    public UsageItem(String name, long count, int rank) {
        this.name = name;
        this.count = count;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }
}
