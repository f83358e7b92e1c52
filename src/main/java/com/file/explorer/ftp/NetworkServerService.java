/*
 * Base for a started (unbound) service that runs a network server on a background thread. onCreate
 * starts a HandlerThread and asks the subclass for a ServerHandler on its looper. Each start
 * command loads the first saved connection and posts a start message, and onDestroy posts a stop
 * message. The subclass supplies the handler, the server object of type S, and the start and
 * running checks.
 */
package com.file.explorer.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.Nullable;

import app.file.core.constants.BroadcastActions;
import app.file.core.network.ServerHandler;

public abstract class NetworkServerService<S> extends Service {
  /**
   * These codes travel in Message.arg1, not in Message.what.
   */
  public static final int MSG_START = 1;
  public static final int MSG_STOP = 2;

  public NetworkConnection connection;

  public ServerHandler handler;

  public abstract ServerHandler createHandler(Looper looper, NetworkServerService service);

  public abstract void startServer();

  public abstract boolean isServerRunning();

  public abstract S createServer();

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Clients cannot bind, so the service only runs through start commands.
    return null;
  }

  public NetworkConnection getConnection() {
    return connection;
  }

  public void notifyError(Exception e) {
    // The broadcast carries only the action; the exception itself is not attached.
    Intent intent = new Intent(BroadcastActions.ACTION_ERROR);
    sendBroadcast(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs at background priority so server work stays off the main thread; handler is created
    // here, so it exists before any start command or destroy.
    HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
    thread.start();
    handler = createHandler(thread.getLooper(), this);
  }

  @Override
  public void onDestroy() {
    Message msg = handler.obtainMessage();
    msg.arg1 = MSG_STOP;
    handler.sendMessage(msg);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      // Nothing is started for a null intent, which the system passes when it restarts a sticky
      // service.
      return START_REDELIVER_INTENT;
    }

    // Loaded on every start, so a later start command replaces the connection the handler will
    // read.
    connection = NetworkConnection.findFirst();

    Message msg = handler.obtainMessage();
    msg.arg1 = MSG_START;
    handler.sendMessage(msg);

    // If we get killed, after returning from here, restart
    return START_STICKY;
  }
}
