/*
 * Reads typed values from the cursor's current row by column name; a boolean is stored as an
 * integer, and any non-zero value reads as true.
 */
package app.file.core.cursor;

import android.database.Cursor;

/**
 * Reads the current row's columns by name.
 */
public final class CursorUtils {

  /**
   * A missing column throws IllegalArgumentException.
   */
  public static String getString(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  public static int getInt(Cursor cursor, String column) {
    return cursor.getInt(cursor.getColumnIndexOrThrow(column));
  }

  public static boolean getBoolean(Cursor cursor, String column) {
    return getInt(cursor, column) != 0;
  }
}
