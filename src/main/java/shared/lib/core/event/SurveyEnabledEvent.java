package shared.lib.core.event;

/**
 * The uninstall survey was taken: its card is no longer offered.
 */
public class SurveyEnabledEvent {
}
