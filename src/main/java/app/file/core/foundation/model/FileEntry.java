/*
 * Pairs a file with its last path segment, which is read once at construction for use in listings.
 */
package app.file.core.foundation.model;

import java.io.File;

/**
 * A file shown in a listing: its path and display name.
 */
public class FileEntry {
  public final File file;
  public final String name;

  public FileEntry(File file) {
    this.file = file;
    this.name = file.getName();
  }
}
