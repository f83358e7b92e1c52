/*
 * Finds the archive that contains a document by cutting the document id at the first archive
 * separator.
 */
package app.explorer.fileops;

/**
 * Splits a document id at the archive separator: "primary:a.zip!/docs/b.txt" lies in the archive
 * whose document id is "primary:a.zip". Ids outside an archive have no root.
 */
public final class VolumeLocator {

    public static final String ARCHIVE_SEPARATOR = "!/";

    /**
     * Document id of the archive holding the document, or null.
     */
    public final String root;

    private VolumeLocator(String root) {
        this.root = root;
    }

    /**
     * documentId must not be null, and the first separator wins: "a.zip!/b.zip!/c" gives root
     * "a.zip", while an id without a separator gives a null root.
     */
    public static VolumeLocator locate(String documentId) {
        int index = documentId.indexOf(ARCHIVE_SEPARATOR);
        return new VolumeLocator(index < 0 ? null : documentId.substring(0, index));
    }
}
