/*
 * Describes one listed item by id, display name, path and type, directory or file. Whether it lies
 * inside an archive is not stored; it is worked out from the id through VolumeLocator.
 */
package com.file.explorer.foundation.bean;

import app.explorer.fileops.VolumeLocator;

/**
 * A file or folder the explorer lists. On storage, path is the absolute file path; inside an
 * archive it is the entry path ("docs/a.txt", folders end with "/").
 */
public class DocumentField {

    public static final int TYPE_DIRECTORY = 0;
    public static final int TYPE_FILE = 1;

    public final String documentId;
    public final String name;
    public final String path;
    public final int type;

    public DocumentField(String documentId, String name, String path, int type) {
        this.documentId = documentId;
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public boolean isArchiveEntry() {
        // The lookup runs on every call, so loops over many items pay for it once per item.
        return VolumeLocator.locate(documentId).root != null;
    }
}
