/*
 * Wraps a commons-net client for one FTP or FTPS server. open() only picks the client class and
 * stores the address and credentials. login() must come before any other call: it connects, then
 * switches to passive binary transfers. openStream() hands out one download at a time, and closing
 * that stream finishes the transfer so the next command can run; logout() and then close() end the
 * session.
 */
package app.file.core.network;

import androidx.arch.log.track.LogTracker;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An FTP (or FTPS) client session on commons-net. Opening it only keeps the address and
 * credentials; {@link #login()} connects.
 */
public class FtpSession {
  private final FTPClient client;
  private final String host;
  private final int port;
  private final String username;
  private final String password;

  private FtpSession(FTPClient client, String host, int port, String username, String password) {
    this.client = client;
    this.host = host;
    this.port = port;
    this.username = username;
    this.password = password;
  }

  public static FtpSession open(String protocol, String host, int port, String username, String password) {
    // Any protocol other than "ftps", compared without regard to case, gets a plain FTP client.
    FTPClient client = "ftps".equalsIgnoreCase(protocol) ? new FTPSClient() : new FTPClient();
    return new FtpSession(client, host, port, username, password);
  }

  /** Connects and logs in, then uses passive binary transfers. */
  public boolean login() throws IOException {
    client.connect(host, port);
    // A refused login logs the server's reply and returns false, whereas a failed connection
    // throws instead.
    if (!client.login(username, password)) {
      LogTracker.d("FTP login failed: " + client.getReplyString());
      return false;
    }
    // In passive mode the client opens the data connections itself, and the binary type keeps file
    // bytes unchanged.
    client.enterLocalPassiveMode();
    client.setFileType(FTP.BINARY_FILE_TYPE);
    return true;
  }

  public String getHomeDirectory() throws IOException {
    return client.printWorkingDirectory();
  }

  public boolean isConnected() {
    return client.isConnected();
  }

  /**
   * Returns null when the server refuses the file. Closing the stream ends the transfer, and the
   * session can then take the next command.
   */
  public InputStream openStream(String path, String name) {
    try {
      InputStream in = client.retrieveFileStream(path);
      if (in == null) {
        LogTracker.d("Cannot open " + name + ": " + client.getReplyString());
        return null;
      }
      return new FilterInputStream(in) {
        @Override
        public void close() throws IOException {
          // completePendingCommand reads the server's transfer-complete reply; without that call,
          // the control connection would be out of step for the next command.
          super.close();
          client.completePendingCommand();
        }
      };
    } catch (IOException e) {
      LogTracker.d("Cannot open " + name + ": " + e);
      return null;
    }
  }

  public void logout() throws IOException {
    client.logout();
  }

  public void close() throws IOException {
    client.disconnect();
  }
}
