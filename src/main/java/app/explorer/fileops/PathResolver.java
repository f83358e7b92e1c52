/*
 * Turns a storage document id into a File by splitting it at the first colon into a root id and a
 * relative path. Only one root is known, primary external storage, and it is rebuilt on every
 * call. Ids that VolumeLocator places inside an archive are refused before any lookup.
 */
package app.explorer.fileops;

import android.os.Environment;

import app.shared.core.foundation.document.StorageRoot;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * Maps document ids of files on storage ("rootId:relative/path", "primary:Download") to files.
 */
public final class PathResolver {

    private static final PathResolver INSTANCE = new PathResolver();

    public static PathResolver instance() {
        return INSTANCE;
    }

    private List<StorageRoot> storageRoots() {
        // Returns a single root, so any other root id makes resolve throw.
        return Collections.singletonList(
                new StorageRoot(StorageRoot.PRIMARY, Environment.getExternalStorageDirectory()));
    }

    /**
     * @throws FileNotFoundException for an id inside an archive or on an unknown root
     */
    public File resolve(String documentId) throws FileNotFoundException {
        // A non-null archive root means the id points inside an archive, which has no File of its
        // own.
        if (VolumeLocator.locate(documentId).root != null) {
            throw new FileNotFoundException("Not on storage: " + documentId);
        }
        int colon = documentId.indexOf(':');
        // An id with no colon is taken as the root id alone and resolves to that root's directory.
        String rootId = colon < 0 ? documentId : documentId.substring(0, colon);
        for (StorageRoot root : storageRoots()) {
            if (root.rootId.equals(rootId)) {
                // Only the first colon splits, so any later colons stay in the path. The part
                // after it, "Download" in "primary:Download", is joined to the root's directory.
                return colon < 0 ? root.directory : new File(root.directory, documentId.substring(colon + 1));
            }
        }
        throw new FileNotFoundException("No storage root for " + documentId);
    }
}
