/*
 * Holds the document id of one trail folder; the id is fixed once the node is built.
 */
package com.file.explorer.trail;

/**
 * One folder of the explorer's breadcrumb trail, named by its document id.
 */
public class TrailNode {

    public final String documentId;

    public TrailNode(String documentId) {
        this.documentId = documentId;
    }
}
