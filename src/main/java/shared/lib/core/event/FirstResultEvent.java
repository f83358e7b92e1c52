package shared.lib.core.event;

/**
 * The first result page of this install was closed.
 */
public class FirstResultEvent {
}
