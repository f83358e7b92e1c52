/*
 * Only wraps the Provider interface, which PercentProvider implements with a short-lived cache.
 */
package shared.app.core.feature.toolkit.base.status.memory;

/**
 * A source of the share of memory in use.
 */
public interface PercentSource {

    interface Provider {
        /**
         * Percent of memory in use, 0 when unknown: a fresh reading when refresh is set, else the
         * reading of the last few seconds.
         */
        int getPercent(boolean refresh);
    }
}
