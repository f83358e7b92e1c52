/*
 * Dispatches server start and stop commands, carried in arg1, to the given runnables on the
 * handler's looper thread; any other arg1 value is ignored.
 */
package app.file.core.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.file.explorer.ftp.NetworkServerService;

/**
 * Runs a server service's start and stop commands (Message.arg1) on the looper's thread. The thread
 * ends after a stop.
 */
public class ServerHandler extends Handler {
  private final Runnable start;
  private final Runnable stop;

  public ServerHandler(Looper looper, Runnable start, Runnable stop) {
    super(looper);
    this.start = start;
    this.stop = stop;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.arg1 == NetworkServerService.MSG_START) {
      start.run();
    } else if (msg.arg1 == NetworkServerService.MSG_STOP) {
      stop.run();
      // quitSafely still handles messages that are already due and then ends the loop, so later
      // messages are dropped.
      getLooper().quitSafely();
    }
  }
}
