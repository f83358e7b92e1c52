/*
 * Immutable pair a clean reports: files removed and bytes freed, with cleanedSize a long so totals
 * past Integer.MAX_VALUE bytes fit.
 */
package app.shared.core.foundation.clean;

/**
 * What a clean removed: the number of files and their size in bytes.
 */
public class CleanResult {

    public final int fileCount;
    public final long cleanedSize;

    public CleanResult(int fileCount, long cleanedSize) {
        this.fileCount = fileCount;
        this.cleanedSize = cleanedSize;
    }
}
