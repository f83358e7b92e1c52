/*
 * Names an app icon to load, by package name or APK path, and acts as a value-based Glide cache
 * key.
 */
package app.model;

/**
 * An app whose icon is shown: an installed package (source = package name) or an APK file
 * (source = its path).
 */
public class ApkModel {
  public final boolean installed;
  private final String source;

  public ApkModel(String source, boolean installed) {
    this.source = source;
    this.installed = installed;
  }

  public String getSource() {
    return source;
  }

  /**
   * Glide's memory cache matches requests by their model.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof ApkModel && ((ApkModel) o).installed == installed
        && ((ApkModel) o).source.equals(source);
  }

  @Override
  public int hashCode() {
    // Both fields are part of the key, so the same string used once as a package and once as a
    // path gives two separate cache entries.
    return source.hashCode() * 31 + (installed ? 1 : 0);
  }
}
