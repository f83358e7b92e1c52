/*
 * The contract explorer screens use to work on files. Ignore, delete, rename, create and open-with
 * act directly. Extract, compress, paste, move and paste-into-zip return a Task, because they
 * still need a destination folder.
 */
package app.explorer.fileops;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.io.IOException;
import java.util.List;

/**
 * File operations offered to the explorer screens. Tasks run once they are given the target
 * folder through {@link Task#execute(TrailNode)}.
 */
public interface FileOperations {

    void ignoreEntries(List<DocumentField> entries);

    /**
     * Delete and rename report failures as IOException; the create methods declare no checked
     * exception.
     */
    void deleteEntries(List<DocumentField> entries) throws IOException;

    void openWith(Context ctx, DocumentField field);

    Task extractZip(Context context, DocumentField field);

    Task createCompressTask(Context context, List<DocumentField> fields);

    void renameField(DocumentField field, String newName) throws IOException;

    void createFile(@NonNull TrailNode node, String name);

    void createFolder(@NonNull TrailNode node, String name);

    Task pasteFiles(Activity activity, List<DocumentField> fields);

    Task moveFiles(Activity activity, List<DocumentField> fields);

    Task pasteIntoZip(Activity activity, List<DocumentField> fields);
}
