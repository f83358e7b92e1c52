package shared.app.core.feature.toolkit.base.guide.event;

/**
 * Posted on the EventBus to close the switch guide (GuideDialogActivity).
 */
public class GuideCloseEvent {
}
