/*
 * Checks NetworkConnection's persistence through ConnectionDao and its two serialized forms,
 * Parcel and Data streams. connection builds the standard server-type fixture that
 * FtpServerServiceTest also uses. assertSameConnection compares the ten fields that must survive
 * every round trip; the client is checked separately and never carried.
 */
package com.file.explorer.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.file.core.foundation.model.FileEntry;
import app.file.core.network.ConnectionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionTest {

  static NetworkConnection connection(String homeDir) {
    NetworkConnection connection = NetworkConnection.create("ftp", "127.0.0.1", 2121, "user", "pw");
    // The title is the last path segment, e.g. "share" for "/storage/share".
    connection.title = new File(homeDir).getName();
    connection.type = NetworkConnection.SERVER_TYPE;
    connection.homeDir = homeDir;
    return connection;
  }

  static void assertSameConnection(NetworkConnection expected, NetworkConnection actual) {
    assertEquals(expected.id, actual.id);
    assertEquals(expected.title, actual.title);
    assertEquals(expected.protocol, actual.protocol);
    assertEquals(expected.host, actual.host);
    assertEquals(expected.port, actual.port);
    assertEquals(expected.username, actual.username);
    assertEquals(expected.password, actual.password);
    assertEquals(expected.type, actual.type);
    assertEquals(expected.homeDir, actual.homeDir);
    assertEquals(expected.anonymous, actual.anonymous);
  }

  @Test
  public void savedConnectionIsFoundAgain() {
    NetworkConnection first = connection("/storage/share");
    // save returns the row id and also sets it on the object, which the later lookup of second.id
    // relies on.
    int id = ConnectionDao.save(first);
    // Built without a username or password; a connection like this reports "anonymous" as its
    // username.
    NetworkConnection second = new NetworkConnection("ftp", "127.0.0.1", 21);
    second.title = "public";
    second.homeDir = "/storage/public";
    ConnectionDao.save(second);

    assertTrue(NetworkConnection.isSaved(id));
    NetworkConnection found = NetworkConnection.findById(id);
    assertSameConnection(first, found);
    // findFirst returns the earliest saved row, here first.
    assertSameConnection(first, NetworkConnection.findFirst());
    // findByFile matches a saved connection by its homeDir path.
    assertSameConnection(second, NetworkConnection.findByFile(new FileEntry(new File("/storage/public"))));
    assertEquals("anonymous", NetworkConnection.findById(second.id).getUsername());

    // Saving again updates the row.
    first.password = "changed";
    // Saving an object that already has an id updates its row and returns the same id.
    assertEquals(id, ConnectionDao.save(first));
    assertEquals("changed", NetworkConnection.findById(id).getPassword());

    // A missing id gives an empty connection rather than null: its host and client are both null,
    // and isSaved is false.
    NetworkConnection missing = NetworkConnection.findById(id + 100);
    assertFalse(NetworkConnection.isSaved(id + 100));
    assertNull(missing.host);
    assertNull(missing.getClient());
  }

  @Test
  public void parcelAndStreamCarryTheSavedFields() throws Exception {
    NetworkConnection connection = connection("/storage/share");
    connection.id = 7;
    // Nulled so the test also shows a null title surviving both forms.
    connection.title = null;

    Parcel parcel = Parcel.obtain();
    connection.writeToParcel(parcel, 0);
    // The write left the position at the end, so it is rewound before reading.
    parcel.setDataPosition(0);
    NetworkConnection parcelled = NetworkConnection.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    assertSameConnection(connection, parcelled);
    // The client is not carried across the parcel; only the saved fields are.
    assertNull(parcelled.getClient());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    connection.writeTo(new DataOutputStream(bytes));
    // readFrom fills an existing empty object from the fields writeTo wrote, in the same order.
    NetworkConnection streamed = new NetworkConnection();
    streamed.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertSameConnection(connection, streamed);
  }
}
