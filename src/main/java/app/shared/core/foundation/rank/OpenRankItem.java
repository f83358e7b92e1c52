/*
 * Immutable record of one launch path's name, use count and tie-break priority, read through
 * getters by whatever ranks them. The count is a long, so large tallies don't overflow.
 */
package app.shared.core.foundation.rank;

/**
 * One way of opening the app (icon, popup, ...) with how often it was used; the priority breaks
 * ties when ranking.
 */
public class OpenRankItem {

    private final String name;
    private final long count;
    private final int priority;

    public OpenRankItem(String name, long count, int priority) {
        this.name = name;
        this.count = count;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public int getPriority() {
        return priority;
    }
}
