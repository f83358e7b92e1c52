package shared.lib.core.event;

/**
 * Asks an open result page to close its activity.
 */
public class ActionEvent {
}
