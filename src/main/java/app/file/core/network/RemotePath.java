/*
 * Holds a remote path and normalises it so that it starts at the server's root.
 */
package app.file.core.network;

import java.io.File;

/**
 * A path on a remote host.
 */
public class RemotePath {
  private final String path;

  public RemotePath(String path, String host) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  /** The path from the server's root; a relative path is taken from the root. */
  public String getAbsolutePath() {
    // "docs/a" becomes "/docs/a", while "/docs/a" is returned unchanged.
    return path.startsWith("/") ? path : "/" + path;
  }

  public File getFile() {
    return new File(getAbsolutePath());
  }
}
