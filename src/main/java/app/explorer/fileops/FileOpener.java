/*
 * Opens a document in whichever app handles its type. An archive entry is first extracted into the
 * cache; the file is then shared through the app's FileProvider with read permission and a MIME
 * type guessed from its extension. An extraction failure, or having no app that can open the file,
 * is reported as a toast instead of thrown.
 */
package app.explorer.fileops;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;

import net.lingala.zip4j.ZipFile;

import app.foundation.helper.ActivityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Opens a document in another app; an archive entry is first taken out to the cache.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static void open(Context context, DocumentField field) {
        File file;
        try {
            // On an extraction failure, the exception message is shown and nothing is opened.
            file = field.isArchiveEntry() ? extract(context, field) : new File(field.path);
        } catch (IOException ex) {
            ActivityUtils.toastText(ex.getMessage());
            return;
        }
        String name = file.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        // The authority is the package name plus ".fileprovider", which must match the provider
        // declared in the app's manifest.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ActivityUtils.toast(R.string.app_explorer_no_app_to_open);
        }
    }

    private static File extract(Context context, DocumentField field) throws IOException {
        // The archive file is found from the volume root of the entry's document id; field.path is
        // the entry's name inside that archive.
        File archive = PathResolver.instance().resolve(VolumeLocator.locate(field.documentId).root);
        File dir = new File(context.getCacheDir(), "archive");
        try (ZipFile zipFile = new ZipFile(archive)) {
            // The entry is written under cache/archive with its path kept, which is why the
            // returned file is dir plus field.path.
            zipFile.extractFile(field.path, dir.getAbsolutePath());
        }
        return new File(dir, field.path);
    }
}
