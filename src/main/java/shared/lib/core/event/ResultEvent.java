package shared.lib.core.event;

/**
 * A tool's result page was shown: type 1 boost, 2 security (with the scan time; -1 when none).
 */
public class ResultEvent {

    public final int type;
    public final long time;

    public ResultEvent(int type, long time) {
        this.type = type;
        this.time = time;
    }
}
