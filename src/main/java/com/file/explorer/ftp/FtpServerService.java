/*
 * Runs an Apache FtpServer for the service's current connection. createHandler gives a
 * ServerHandler the start and stop actions on the given looper. The server field holds the only
 * running instance and is null whenever none is running. createServer builds a fresh server from
 * getConnection on each start, so changed connection settings apply on the next start.
 */
package com.file.explorer.ftp;

import android.os.Looper;

import androidx.arch.log.track.LogTracker;

import app.file.core.network.ServerHandler;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.util.Collections;

/**
 * Serves the first saved connection's home folder over FTP (Apache FtpServer) on the connection's
 * host and port, to its username and password.
 */
public class FtpServerService extends NetworkServerService<FtpServer> {
  private FtpServer server;

  @Override
  public ServerHandler createHandler(Looper looper, NetworkServerService service) {
    return new ServerHandler(looper, service::startServer, this::stopServer);
  }

  @Override
  public void startServer() {
    // A start while the server is running is ignored, so the port is never bound twice.
    if (isServerRunning()) {
      return;
    }
    try {
      server = createServer();
      server.start();
    } catch (FtpException | RuntimeException e) {
      // Reset here so isServerRunning reports false after a failed start.
      server = null;
      LogTracker.d("FTP server failed to start: " + e);
      notifyError(e);
    }
  }

  private void stopServer() {
    if (server != null) {
      server.stop();
      // Nulling lets the next startServer build a new server instead of restarting the stopped
      // one.
      server = null;
    }
  }

  @Override
  public boolean isServerRunning() {
    return server != null && !server.isStopped();
  }

  @Override
  public FtpServer createServer() {
    NetworkConnection connection = getConnection();
    FtpServerFactory factory = new FtpServerFactory();
    BaseUser user = new BaseUser();
    user.setName(connection.getUsername());
    user.setPassword(connection.getPassword());
    user.setHomeDirectory(connection.getCachedHomeDir());
    // WritePermission allows uploads, deletes and renames under the home directory. Without it the
    // user could only read.
    user.setAuthorities(Collections.singletonList(new WritePermission()));
    try {
      factory.getUserManager().save(user);
    } catch (FtpException e) {
      throw new IllegalStateException(e);
    }
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress(connection.getHost());
    listener.setPort(connection.getPort());
    // The name "default" replaces the factory's own default listener, so only the connection's
    // host and port are served.
    factory.addListener("default", listener.createListener());
    return factory.createServer();
  }
}
