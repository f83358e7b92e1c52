package app.file.core.constants;

/**
 * Actions of the app's own broadcasts.
 */
public final class BroadcastActions {
  /** A service failed at its work, e.g. a server that could not start. */
  public static final String ACTION_ERROR = "app.file.core.action.ERROR";
}
