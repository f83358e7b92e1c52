package app.shared.core.foundation.event;

/**
 * Posted on the EventBus to close the all-files access guide (TurnSwitchOnGuideActivity).
 */
public class FinishGuideEvent {
}
