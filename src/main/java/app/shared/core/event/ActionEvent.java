/*
 * Carries an action code and an untyped payload for the toolkit's running pages. Receivers pick
 * the action and cast data themselves.
 */
package app.shared.core.event;

/**
 * An action on the toolkit's running pages, with what it carries.
 */
public class ActionEvent {

    /** The stop dialog opened over a running page: pause. */
    public static final int ACTION_PAUSE = 1;
    /** The stop dialog closed: go on. */
    public static final int ACTION_RESUME = 2;

    /**
     * One of the ACTION_ constants above.
     */
    public final int action;
    public final Object data;

    public ActionEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }
}
