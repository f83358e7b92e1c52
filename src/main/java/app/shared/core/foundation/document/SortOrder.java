/*
 * The four document orderings, in declaration order. No comparison logic lives here.
 */
package app.shared.core.foundation.document;

/**
 * How the explorer orders the documents of a folder.
 */
public enum SortOrder {
    NAME, SIZE, DATE, TYPE
}
