package app.event;

/**
 * An app-wide event posted on the EventBus: a type and its data (may be null). Type 7: the remote
 * saver/cooler switch changed.
 */
public class AppEvent {

    public final int type;
    public final Object data;

    public AppEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
