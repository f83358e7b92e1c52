/*
 * Holds the settings for one remote file-server connection and the FtpSession built from them. A
 * connection is loaded from a saved row (findById, findByFile, findFirst), built from explicit
 * values (create or the constructors), or restored from a Parcel or data stream. The constructors
 * and fromCursor open the session at once, while ensureConnected logs in later and replaces the
 * home directory with the one the server reports. buildUri, getDisplayPath and openInputStream
 * read the host, port, protocol and credentials to address remote paths. When no row is found or
 * the query throws, the find methods return a blank connection with no session.
 */
package com.file.explorer.ftp;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.arch.log.track.LogTracker;

import app.file.core.cursor.CursorUtils;
import app.file.core.foundation.model.FileEntry;
import app.file.core.network.ConnectionDao;
import app.file.core.network.FtpSession;
import app.file.core.network.ParcelHelper;
import app.file.core.network.RemotePath;
import app.file.core.network.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * stores connection information
 */
public final class NetworkConnection implements Parcelable, StreamSerializable {
  public static final String SEPARATOR = "/";
  public static final String SERVER_TYPE = "server";
  public static final String CLIENT_TYPE = "client";

  public static final String TAG = NetworkConnection.class.getSimpleName();
  /**
   * Set only from the saved row or a serialized stream; reset() leaves it unchanged.
   */
  public int id;

  public String title;
  public String protocol;
  public String username;
  public String password;
  public String host;
  public int port;
  public String type;
  public String homeDir;
  public RemotePath currentPath;
  public boolean anonymous = false;
  public boolean connected;
  public FtpSession client;

  public NetworkConnection() {
    // Leaves every field null or zero, including client, so a session method called before
    // initialize() fails.
    reset();
  }

  public NetworkConnection(String protocol, String host, int port, String username, String password) {
    this.protocol = protocol;
    this.username = username;
    this.password = password;
    this.host = host;
    this.port = port;

    // The session is opened with the fields assigned above, so they must be set before this call.
    initConnection();
  }

  public NetworkConnection(String protocol, String host, int port) {
    this.protocol = protocol;
    this.host = host;
    this.port = port;

    // Must run before initConnection so the session opens with the anonymous username and password
    // rather than nulls.
    setAnonymous(true);
    initConnection();
  }

  //init network connection
  private void initConnection() {
    // Opens the session, then places homeDir and currentPath at the root until ensureConnected
    // learns the server's real home directory.
    client = FtpSession.open(protocol, host, port, username, password);
    homeDir = SEPARATOR;
    currentPath = new RemotePath(SEPARATOR, host);
  }

  public static NetworkConnection create(String protocol, String host, int port, String username, String password) {
    return new NetworkConnection(protocol, host, port, username, password);
  }

  /**
   * The result comes from ConnectionDao.exists for this uid.
   */
  public static boolean isSaved(int uid) {
    return ConnectionDao.exists(uid);
  }

  public static NetworkConnection findById(int uid) {
    try (Cursor cursor = ConnectionDao.queryById(uid)) {
      if (cursor != null && cursor.moveToFirst()) {
        return fromCursor(cursor);
      }
    } catch (Exception e) {
    }
    // Returned both when no row matches and when the query or row parsing throws, so callers
    // cannot tell the two apart.
    return new NetworkConnection();
  }

  /**
   * create opens the session with the row's username and password. setAnonymous below runs
   * afterwards and changes only the fields, so an anonymous login opens the session again.
   */
  public static NetworkConnection fromCursor(Cursor cursor) {
    NetworkConnection connection = NetworkConnection.create(
            CursorUtils.getString(cursor, "scheme"),
            CursorUtils.getString(cursor, "host"),
            CursorUtils.getInt(cursor, "port"),
            CursorUtils.getString(cursor, "username"),
            CursorUtils.getString(cursor, "password"));
    connection.id = CursorUtils.getInt(cursor, "_id");
    connection.title = CursorUtils.getString(cursor, "title");
    connection.type = CursorUtils.getString(cursor, "type");
    // Replaces the root directory that initConnection set with the path saved in the row.
    connection.homeDir = CursorUtils.getString(cursor, "path");
    connection.setAnonymous(CursorUtils.getBoolean(cursor, "anonymous_login"));
    if (connection.anonymous) {
      connection.client = FtpSession.open(connection.protocol, connection.host, connection.port, connection.username, connection.password);
    }

    return connection;
  }

  public static NetworkConnection findByFile(FileEntry fileEntry) {
    // A row is matched by the entry's absolute path together with its name.
    try (Cursor cursor = ConnectionDao.queryByFile(fileEntry.file.getAbsolutePath(), fileEntry.name)) {
      if (cursor != null && cursor.moveToFirst()) {
        return fromCursor(cursor);
      }
    } catch (Exception e) {
    }
    return new NetworkConnection();
  }

  public static NetworkConnection findFirst() {
    try (Cursor cursor = ConnectionDao.queryFirst()) {
      if (cursor != null && cursor.moveToFirst()) {
        return fromCursor(cursor);
      }
    } catch (Exception e) {
    }
    return new NetworkConnection();
  }


  /**
   * Passing false only clears the flag; any username and password already set stay as they are.
   */
  public void setAnonymous(boolean anonymous) {
    this.anonymous = anonymous;
    if (anonymous) {
      username = "anonymous";
      password = "";
    }
  }

  //compose valid uri to ftp server
  public Uri buildUri(@NonNull RemotePath path) {
    String usernamePassword = "";
    if (!username.isEmpty()) {
      usernamePassword = username;
      if (!password.isEmpty()) {
        usernamePassword = usernamePassword + ":" + password;
      }
      usernamePassword = usernamePassword + "@";
    }
    return Uri.parse(protocol + "://" + usernamePassword + host + ":" + port + path.getPath());
  }

  public void initialize() {
    initConnection();
  }

  /**
   * Logs out before closing; closes even when the logout fails. client must be non-null.
   */
  public void disconnect() throws IOException {
    try {
      client.logout();
    } finally {
      client.close();
    }
  }

  public final boolean ensureConnected() throws IOException {
    // The check asks the session, not the connected field, so when the session is already up the
    // stored flag is returned unchanged.
    if (!client.isConnected()) {
      connected = getClient().login();
      // Runs after login so the server's home directory replaces the saved or root value, and
      // currentPath moves there.
      homeDir = getClient().getHomeDirectory();
      currentPath = new RemotePath(homeDir, getHost());
    }

    return connected;
  }

  public FtpSession getClient() {
    return client;
  }

  /**
   * Decides by the connected field; ensureConnected then also checks the session itself before
   * logging in.
   */
  public FtpSession getConnectedClient() throws IOException {
    if (!isConnected()) {
      ensureConnected();
    }
    return client;
  }

  public String getHomeDir() {
    // A null homeDir is filled by connecting; if that throws, the error is logged and null is
    // returned.
    if (homeDir == null) {
      try {
        ensureConnected();
      } catch (IOException e) {
        LogTracker.d("Error getting home dir:" + e);
      }
    }
    return homeDir;
  }

  public String getHost() {
    return host;
  }

  public InputStream openInputStream(RemotePath path) {
    // The session is given both the absolute path and the bare file name.
    return getClient()
            .openStream(path.getAbsolutePath(), path.getFile().getName());
  }

  public String getTitle() {
    return title;
  }

  public String getPassword() {
    return password;
  }

  @Override
  public void reset() {
    title = null;
    protocol = null;
    type = null;

    host = null;
    port = 0;
    username = null;
    password = null;
    homeDir = null;
    currentPath = null;
    anonymous = false;
    connected = false;
    client = null;
  }

  public String getCachedHomeDir() {
    return homeDir;
  }

  public int getPort() {
    return port;
  }

  @Override
  public String toString() {
    return "NetworkConnection{" +
            "userName='" + username + '\'' +
            ", password='" + password + '\'' +
            ", host='" + host + '\'' +
            ", port=" + port +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getProtocol() {
    return protocol;
  }

  public String getDisplayPath() {
    if ((type.compareToIgnoreCase(SERVER_TYPE) == 0)) {
      return homeDir;
    } else {
      return protocol + "://" + host + ":" + port;
    }
  }

  public String getType() {
    return type;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field layout is decided by ParcelHelper; createFromParcel below reads it back into a blank
    // connection.
    ParcelHelper.write(dest, this);
  }

  public static final Parcelable.Creator<NetworkConnection> CREATOR = new Parcelable.Creator<NetworkConnection>() {
    public NetworkConnection createFromParcel(Parcel parcel) {
      NetworkConnection connection = new NetworkConnection();
      ParcelHelper.read(parcel, connection);
      return connection;
    }

    public NetworkConnection[] newArray(int size) {
      return new NetworkConnection[size];
    }
  };

  public String getUsername() {
    return username;
  }

  public boolean isAnonymous() {
    return anonymous;
  }

  public final boolean isConnected() {
    return connected;
  }

  @Override
  public void writeTo(DataOutputStream dos) throws IOException {
    dos.writeInt(id);
    for (String value : new String[]{title, protocol, username, password, host, type, homeDir}) {
      StreamSerializable.writeString(dos, value);
    }
    dos.writeInt(port);
    dos.writeBoolean(anonymous);
  }

  @Override
  public void readFrom(DataInputStream dis) throws IOException {
    id = dis.readInt();
    title = StreamSerializable.readString(dis);
    protocol = StreamSerializable.readString(dis);
    username = StreamSerializable.readString(dis);
    password = StreamSerializable.readString(dis);
    host = StreamSerializable.readString(dis);
    type = StreamSerializable.readString(dis);
    homeDir = StreamSerializable.readString(dis);
    port = dis.readInt();
    anonymous = dis.readBoolean();
  }
}
