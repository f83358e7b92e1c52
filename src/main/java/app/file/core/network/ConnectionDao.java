/*
 * Stores and looks up saved network connections in one SQLite table, through a single open helper
 * shared by all the static calls. Every query goes through database(), which builds the helper
 * lazily and opens a writable database. The caller owns any cursor returned and must close it.
 * save() calls exists() first, then updates the row or inserts a new one, writing the generated id
 * back into the connection.
 */
package app.file.core.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.arch.app.components.AppContextLike;

import com.file.explorer.ftp.NetworkConnection;

/**
 * Saved network connections, in the "connections" table of the app's database.
 */
public final class ConnectionDao {
  private static final String DATABASE = "app.db";
  private static final String TABLE = "connections";

  private static Context helperContext;
  private static SQLiteOpenHelper helper;

  /**
   * Synchronized so that two threads cannot build two helpers; the helper is rebuilt only when the
   * app context object changes, as on the first call, while helperContext is still null.
   */
  private static synchronized SQLiteDatabase database() {
    Context context = AppContextLike.getAppContext();
    if (helperContext != context) {
      helperContext = context;
      helper = new SQLiteOpenHelper(context, DATABASE, null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
          // Runs only when the database has no schema yet; anonymous_login is kept as an integer
          // flag.
          db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                  + " scheme TEXT, host TEXT, port INTEGER, username TEXT, password TEXT, type TEXT,"
                  + " path TEXT, anonymous_login INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
      };
    }
    return helper.getWritableDatabase();
  }

  /**
   * SQLite selection arguments are strings, so each value is turned into text: id 7 becomes "7",
   * and a null element becomes "null".
   */
  private static String[] args(Object... values) {
    String[] args = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      args[i] = String.valueOf(values[i]);
    }
    return args;
  }

  public static boolean exists(int id) {
    return DatabaseUtils.queryNumEntries(database(), TABLE, "_id = ?", args(id)) > 0;
  }

  public static Cursor queryById(int id) {
    return database().query(TABLE, null, "_id = ?", args(id), null, null, null);
  }

  /** The connection shown as the file at path with the given title. */
  public static Cursor queryByFile(String path, String title) {
    return database().query(TABLE, null, "path = ? AND title = ?", args(path, title), null, null, null);
  }

  public static Cursor queryFirst() {
    // Ordered by _id with a limit of "1", so the result is the oldest saved row, or an empty
    // cursor when the table is empty.
    return database().query(TABLE, null, null, null, null, null, "_id", "1");
  }

  /** Inserts a new connection or updates the saved row of its id; returns the id. */
  public static int save(NetworkConnection connection) {
    ContentValues values = new ContentValues();
    values.put("title", connection.title);
    values.put("scheme", connection.protocol);
    values.put("host", connection.host);
    values.put("port", connection.port);
    values.put("username", connection.username);
    values.put("password", connection.password);
    values.put("type", connection.type);
    values.put("path", connection.homeDir);
    values.put("anonymous_login", connection.anonymous);
    // An id with no matching row leads to an insert; the row id that SQLite returns is narrowed to
    // int and stored back in the connection.
    if (exists(connection.id)) {
      database().update(TABLE, values, "_id = ?", args(connection.id));
    } else {
      connection.id = (int) database().insertOrThrow(TABLE, null, values);
    }
    return connection.id;
  }
}
