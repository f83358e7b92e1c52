/*
 * Carries an int type and untyped data on the EventBus; receivers switch on the type and cast the
 * data to whatever that type carries.
 */
package app.event;

/**
 * An app-wide event posted on the EventBus: a type and its data (may be null). Type 1: a boost
 * ended (the memory percent, -1 to re-read it); 2: a security scan ended (its time); 4: the
 * language changed; 7: the remote saver/cooler switch changed.
 */
public class AppEvent {

    public static final int LANGUAGE_CHANGED = 4;

    public final int type;
    public final Object data;

    public AppEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
