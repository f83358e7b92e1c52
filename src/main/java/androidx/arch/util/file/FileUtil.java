/*
 * Static helpers for showing file sizes and file names.
 */
package androidx.arch.util.file;

import java.util.Locale;

/**
 * File name and size helpers.
 */
public class FileUtil {

  /**
   * A byte count in B, KB, MB, GB or TB, with one decimal above bytes.
   */
  public static String formatFileSize(long size) {
    String[] units = {"B", "KB", "MB", "GB", "TB"};
    double value = size;
    int unit = 0;
    // Divides by 1024 until the value is below 1024 or the unit is TB. For example, 1536 gives
    // "1.5 KB", while 1023 stays at unit 0 and prints "1023 B" with no decimals.
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
  }

  /**
   * The file name without its extension.
   */
  public static String getFileNameNoFormat(String fileName) {
    int dot = fileName.lastIndexOf('.');
    // Requiring dot > 0 keeps a name that starts with a dot whole: ".nomedia" stays as it is, and
    // "a.tar.gz" gives "a.tar".
    return dot > 0 ? fileName.substring(0, dot) : fileName;
  }
}
