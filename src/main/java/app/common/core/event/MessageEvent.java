package app.common.core.event;

import androidx.annotation.Nullable;

/**
 * An app-wide message on the EventBus: {@link #what} says what happened, {@link #obj} carries its
 * value if it has one.
 */
public class MessageEvent {

  /**
   * The app's language choice was stored; the app is restarting to apply it.
   */
  public static final int LANGUAGE_CHANGED = 4;

  public final int what;
  @Nullable
  public final Object obj;

  public MessageEvent(int what, @Nullable Object obj) {
    this.what = what;
    this.obj = obj;
  }
}
