/*
 * Runs FtpServerService under Robolectric against real loopback sockets. A NetworkConnection saved
 * through ConnectionDao tells the service which folder and port to serve, and the same row read
 * back with NetworkConnection.findFirst acts as the client that logs in and reads a file. The
 * service does its work on its own handler looper, which start idles after onStartCommand so that
 * the server has either started or failed before the asserts. Failures arrive as an ACTION_ERROR
 * broadcast delivered on the main looper.
 */
package com.file.explorer.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.file.core.constants.BroadcastActions;
import app.file.core.network.ConnectionDao;
import app.file.core.network.RemotePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FtpServerServiceTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static int freePort() throws Exception {
    // Binding port 0 lets the system pick a free port; the try closes the socket, so the port is
    // free again when the server binds it.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      return socket.getLocalPort();
    }
  }

  private static FtpServerService start(ServiceController<FtpServerService> controller) {
    // startCommand takes the flags (0) and the start id (1).
    FtpServerService service = controller.create().startCommand(0, 1).get();
    // The start work is posted to the service's own handler, so its looper is idled before
    // isServerRunning is read.
    shadowOf(service.handler.getLooper()).idle();
    return service;
  }

  private static NetworkConnection save(File home, int port) {
    NetworkConnection connection = NetworkConnectionTest.connection(home.getPath());
    connection.port = port;
    ConnectionDao.save(connection);
    return connection;
  }

  @Test
  public void servesTheSavedFolderUntilDestroyed() throws Exception {
    File home = folder.newFolder("share");
    Files.write(new File(home, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
    int port = freePort();
    save(home, port);
    ServiceController<FtpServerService> controller =
            Robolectric.buildService(FtpServerService.class, new Intent());
    FtpServerService service = start(controller);
    assertTrue(service.isServerRunning());

    // findFirst returns the connection saved above, so the client uses the same host, port and
    // credentials the server was given.
    NetworkConnection client = NetworkConnection.findFirst();
    assertTrue(client.ensureConnected());
    try (InputStream in = client.openInputStream(new RemotePath("/notes.txt", client.getHost()))) {
      assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    client.disconnect();

    // The thread is taken before destroy so the test can wait for it: destroy must quit that
    // looper and stop the server, and a 5-second join that leaves it alive fails the test.
    Thread serverThread = service.handler.getLooper().getThread();
    controller.destroy();
    serverThread.join(5000);
    assertFalse(serverThread.isAlive());
    assertFalse(service.isServerRunning());
    // The port is free again: binding it succeeds.
    new ServerSocket(port, 0, InetAddress.getLoopbackAddress()).close();
  }

  @Test
  public void anAnonymousConnectionLogsInAsAnonymous() throws Exception {
    NetworkConnection saved = save(folder.newFolder("public"), freePort());
    saved.anonymous = true;
    // A second save updates the same row, so the service reads the anonymous flag.
    ConnectionDao.save(saved);
    ServiceController<FtpServerService> controller =
            Robolectric.buildService(FtpServerService.class, new Intent());
    assertTrue(start(controller).isServerRunning());

    // The client is read from the same row, so it logs in anonymously too.
    NetworkConnection client = NetworkConnection.findFirst();
    assertTrue(client.ensureConnected());
    client.disconnect();
    controller.destroy();
  }

  @Test
  public void failedStartBroadcastsError() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A one-element array, because the anonymous receiver can only change a captured variable's
    // contents.
    int[] errors = {0};
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        errors[0]++;
      }
    }, new IntentFilter(BroadcastActions.ACTION_ERROR));

    // No saved connection.
    ServiceController<FtpServerService> controller =
            Robolectric.buildService(FtpServerService.class, new Intent());
    assertFalse(start(controller).isServerRunning());
    controller.destroy();
    // The error broadcast is delivered on the main looper, so it is idled before counting.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, errors[0]);

    // The saved port is taken.
    try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      save(folder.newFolder("share"), taken.getLocalPort());
      controller = Robolectric.buildService(FtpServerService.class, new Intent());
      assertFalse(start(controller).isServerRunning());
      controller.destroy();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(2, errors[0]);
    }
  }
}
