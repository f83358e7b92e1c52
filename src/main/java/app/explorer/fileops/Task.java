/*
 * Defines a file operation that runs on a target folder node and tells each of its registered
 * callbacks about either its error or its success.
 */
package app.explorer.fileops;

import androidx.annotation.NonNull;

import com.file.explorer.trail.TrailNode;

/**
 * A file operation that runs against a target folder and reports its end to its callbacks.
 */
public interface Task {

    void addCallback(Callback callback);

    void execute(@NonNull TrailNode node);

    interface Callback {

        void onError(Throwable throwable);

        void onSuccess();
    }
}
