/*
 * Copies one folder of a zip archive into a target folder with zip4j, entry by entry. Directory
 * entries become folders, and file entries are extracted under their path relative to the folder.
 */
package app.archive;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;

/**
 * Takes a folder out of an archive entry by entry, for archives that hold the folder's files but
 * no entry of the folder itself.
 */
public final class ZipAddFallback {

    private ZipAddFallback() {
    }

    /**
     * Writes every entry under folderPath ("docs" or "docs/") in the archive to
     * targetDir/targetName, keeping the layout below the folder.
     */
    public static void addWithFallback(File targetDir, File archive, String folderPath, String targetName)
            throws IOException {
        // The trailing slash stops "docs" from also matching entries under "docs2/".
        String prefix = folderPath.endsWith("/") ? folderPath : folderPath + "/";
        File folder = new File(targetDir, targetName);
        // An existing folder is reused; if a missing one cannot be created, the method stops
        // before the archive is opened.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (ZipFile zipFile = new ZipFile(archive)) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                String name = header.getFileName();
                // The length check skips the folder's own entry, "docs/", whose remaining path
                // would be empty.
                if (name.startsWith(prefix) && name.length() > prefix.length()) {
                    String rest = name.substring(prefix.length());
                    if (header.isDirectory()) {
                        new File(folder, rest).mkdirs();
                    } else {
                        // rest is passed as the new file name, which keeps subfolders:
                        // "docs/a/b.txt" lands at folder/a/b.txt.
                        zipFile.extractFile(header, folder.getAbsolutePath(), rest);
                    }
                }
            }
        }
    }
}
