/*
 * Pairs a volume's id, which prefixes its document ids, with the directory it maps to. PRIMARY is
 * the id string of the primary volume.
 */
package app.shared.core.foundation.document;

import java.io.File;

/**
 * A storage volume the explorer browses; document ids on it start with "rootId:".
 */
public class StorageRoot {

    public static final String PRIMARY = "primary";

    public final String rootId;
    public final File directory;

    public StorageRoot(String rootId, File directory) {
        this.rootId = rootId;
        this.directory = directory;
    }
}
