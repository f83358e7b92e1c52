/*
 * Offers recursive delete, copy and move on java.io.File. copyDir calls copyFile for each file and
 * itself for each subfolder, and every copy takes a free name from uniqueFile. move tries a rename
 * first and falls back to a copy followed by a delete.
 */
package app.foundation.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copy, move and delete on storage. Copies never overwrite: a taken name gets a free one from
 * {@link #uniqueFile(File)}.
 */
public class FileUtils {

  /**
   * Deletes the file, or the folder with everything in it; true when nothing is left.
   */
  public static boolean delete(File file) {
    // listFiles returns null for plain files and for folders that cannot be read, which ends the
    // recursion; any child left behind makes the folder's own delete fail.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    return file.delete() || !file.exists();
  }

  /**
   * The file itself when its name is free, else "name (1).ext", "name (2).ext", ...
   */
  public static File uniqueFile(File file) {
    if (!file.exists()) {
      return file;
    }
    String name = file.getName();
    // A folder keeps the dots in its name, and dot must be above 0, so a leading dot, as in
    // ".nomedia", is not treated as an extension.
    int dot = file.isDirectory() ? -1 : name.lastIndexOf('.');
    String base = dot > 0 ? name.substring(0, dot) : name;
    String ext = dot > 0 ? name.substring(dot) : "";
    File candidate;
    int index = 1;
    do {
      // For "a.txt", when "a (1).txt" is also taken, the loop tries "a (1).txt" and then returns
      // "a (2).txt".
      candidate = new File(file.getParentFile(), base + " (" + index++ + ")" + ext);
    } while (candidate.exists());
    return candidate;
  }

  /**
   * Copies the file into the folder; returns the copy.
   */
  public static File copyFile(File source, File dir) throws IOException {
    File target = uniqueFile(new File(dir, source.getName()));
    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    }
    target.setLastModified(source.lastModified());
    return target;
  }

  /**
   * Copies the folder with its content into the folder; returns the copy.
   */
  public static File copyDir(File source, File dir) throws IOException {
    return copyDir(source, dir, source.getName());
  }

  /**
   * Copies the folder with its content into the folder under the given name; returns the copy.
   */
  public static File copyDir(File source, File dir, String name) throws IOException {
    // Appending the separator keeps "/a/bc" from counting as inside "/a/b"; a target inside the
    // source throws before anything is created.
    if ((dir.getCanonicalPath() + File.separator).startsWith(source.getCanonicalPath() + File.separator)) {
      throw new IOException("Cannot copy " + source + " into itself");
    }
    File target = uniqueFile(new File(dir, name));
    if (!target.mkdirs()) {
      throw new IOException("Cannot create " + target);
    }
    File[] children = source.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          copyDir(child, target);
        } else {
          copyFile(child, target);
        }
      }
    }
    return target;
  }

  /**
   * Moves the file or folder to target, under a free name when target is taken; renames where it
   * can, else copies and deletes the source.
   */
  public static File move(File source, File target) throws IOException {
    // Equal canonical paths, even when spelled differently, mean there is nothing to move.
    if (source.getCanonicalPath().equals(target.getCanonicalPath())) {
      return target;
    }
    target = uniqueFile(target);
    if (source.renameTo(target)) {
      return target;
    }
    // The copy lands in the target's folder under the source's name, made free if needed, and is
    // then renamed to target unless it already got that name.
    File copy = source.isDirectory() ? copyDir(source, target.getParentFile()) : copyFile(source, target.getParentFile());
    if (!copy.equals(target) && !copy.renameTo(target)) {
      throw new IOException("Cannot move " + source + " to " + target);
    }
    // The source is deleted only after the copy sits at target, so a failed copy leaves the source
    // untouched.
    delete(source);
    return target;
  }
}
