/*
 * Tells main-thread subscribers a toolkit run is done, carrying the size of the list passed to
 * ToolkitManager.start.
 */
package app.shared.core.feature.clean.tool.manager.event;

/**
 * Posted on the main thread when a toolkit run has finished, with the number of apps it stopped.
 */
public class AppCountEvent {

    public final int appCount;

    public AppCountEvent(int appCount) {
        this.appCount = appCount;
    }
}
