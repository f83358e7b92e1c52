/*
 * Robolectric tests for `FileActions` working on the external storage directory. The tests cover
 * creating, renaming and deleting, waiting for storage permission, paste and move with folder
 * conflict dialogs, compressing, extracting with password prompts, and operations on entries
 * inside zip archives. Helpers turn files into "primary:" ids, `TrailNode`s and `DocumentField`s.
 * `start` hooks an `Outcome` to a `Task` and runs it against a folder node. `Outcome.await` then
 * idles the main looper and answers each newly shown AlertDialog with the next given answer until
 * the task ends.
 */
package app.explorer.fileops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    /**
     * Both permissions are requested together, so `answerPermission` returns one result for each.
     */
    private static final String[] STORAGE =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private File root;
    private FragmentActivity activity;
    private FileActions actions;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        actions = new FileActions(activity);
        // Every test starts with access granted; the permission test revokes it where it needs to.
        shadowOf(app).grantPermissions(STORAGE);
    }

    @Test
    public void createRenameAndDeleteChangeStorage() throws IOException {
        File docs = new File(root, "docs");
        actions.createFolder(node(root), "docs");
        assertTrue(docs.isDirectory());
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
        // Creating a folder that already exists reports a failure toast instead of throwing.
        actions.createFolder(node(root), "docs");
        assertEquals("Could not create the folder", ShadowToast.getTextOfLatestToast());

        actions.createFile(node(docs), "a.txt");
        assertTrue(new File(docs, "a.txt").isFile());
        assertEquals("File created", ShadowToast.getTextOfLatestToast());
        actions.createFile(node(docs), "a.txt");
        assertEquals("Could not create the file", ShadowToast.getTextOfLatestToast());

        File b = make("docs/b.txt", "b");
        actions.renameField(field(new File(docs, "a.txt")), "c.txt");
        assertTrue(new File(docs, "c.txt").isFile());
        assertFalse(new File(docs, "a.txt").exists());
        // Renaming onto a taken name throws with a message, and so does renaming a file that is
        // missing.
        assertEquals("A file with this name already exists", assertThrows(IllegalArgumentException.class,
                () -> actions.renameField(field(b), "c.txt")).getMessage());
        assertEquals("The file does not exist", assertThrows(IllegalArgumentException.class,
                () -> actions.renameField(field(new File(docs, "gone.txt")), "d.txt")).getMessage());

        // Deleting a folder with contents removes it completely, even after one of its files was
        // deleted just before.
        actions.deleteEntries(Arrays.asList(field(b), field(docs)));
        assertFalse(docs.exists());
    }

    @Test
    public void withoutPermissionOperationsWaitForTheAnswer() throws Exception {
        // With access denied the folder is not created; the operation waits and a permission
        // request goes out.
        shadowOf(app).denyPermissions(STORAGE);
        actions.createFolder(node(root), "later");
        assertFalse(new File(root, "later").exists());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The grant runs the waiting `createFolder`, so the folder appears without a second call.
        answerPermission(true);
        assertTrue(new File(root, "later").isDirectory());

        // A task handed out before the answer runs after a grant and fails after a refusal.
        File a = make("a.txt", "a");
        File dest = make("dest", null);
        shadowOf(app).denyPermissions(STORAGE);
        // The task is handed out while access is denied; it goes ahead only after the grant.
        Outcome paste = start(actions.pasteFiles(activity, list(field(a))), dest);
        answerPermission(true);
        assertNull(paste.await().error);
        assertEquals("a", read(new File(dest, "a.txt")));

        shadowOf(app).denyPermissions(STORAGE);
        Outcome move = start(actions.moveFiles(activity, list(field(a))), dest);
        answerPermission(false);
        // After a refusal the task ends through `onError` with this message, and the source file
        // is not moved.
        assertEquals("access permission failed", move.await().error.getMessage());
        assertTrue(a.exists());
    }

    @Test
    public void pasteCopiesAndAsksOnFolderConflicts() throws Exception {
        File pics = make("src/pics/1.jpg", "new").getParentFile();
        File a = make("src/a.txt", "a");
        File dest = make("dest/pics/old.jpg", "old").getParentFile().getParentFile();
        make("dest/a.txt", "old a");

        // Skip keeps the folder there; a file never conflicts, it gets a free name.
        assertNull(start(actions.pasteFiles(activity, list(field(pics), field(a))), dest).await(click(3)).error);
        assertEquals("old", read(new File(dest, "pics/old.jpg")));
        assertFalse(new File(dest, "pics/1.jpg").exists());
        assertEquals("a", read(new File(dest, "a (1).txt")));
        assertEquals("old a", read(new File(dest, "a.txt")));

        // Item 0 copies the folder under the next free numbered name, "pics (1)".
        assertNull(start(actions.pasteFiles(activity, list(field(pics))), dest).await(click(0)).error);
        assertEquals("new", read(new File(dest, "pics (1)/1.jpg")));

        // Item 1 replaces the existing folder, so its old contents are gone.
        assertNull(start(actions.pasteFiles(activity, list(field(pics))), dest).await(click(1)).error);
        assertEquals("new", read(new File(dest, "pics/1.jpg")));
        assertFalse(new File(dest, "pics/old.jpg").exists());

        // A new name typed for the folder is the copy's name.
        assertNull(start(actions.pasteFiles(activity, list(field(pics))), dest).await(click(2), type("photos")).error);
        assertEquals("new", read(new File(dest, "photos/1.jpg")));

        // Cancel ends the whole paste: the file after the folder is not copied.
        Throwable error = start(actions.pasteFiles(activity, list(field(pics), field(a))), dest).await(cancel()).error;
        assertTrue(error instanceof CancellationException);
        // With "a (1).txt" already taken, the next free name would be "a (2).txt", and its absence
        // shows the copy stopped.
        assertFalse(new File(dest, "a (2).txt").exists());
        // Cancelling copies nothing more and leaves the sources in place.
        assertTrue(new File(pics, "1.jpg").exists() && a.exists());

        // A destination folder that does not exist ends the task through `onError` with an
        // `IllegalArgumentException`.
        assertTrue(start(actions.pasteFiles(activity, list(field(a))), new File(root, "none")).await().error
                instanceof IllegalArgumentException);
    }

    @Test
    public void moveRelocatesAndAsksOnFolderConflicts() throws Exception {
        File pics = make("src/pics/1.jpg", "new").getParentFile();
        File a = make("src/a.txt", "a");
        File docs = make("src/docs/d.txt", "d").getParentFile();
        File dest = make("dest/pics/old.jpg", "old").getParentFile().getParentFile();
        make("dest/a.txt", "old a");
        make("dest/docs/e.txt", "e");

        // Replacing the folder on a move removes the sources; the loose file still gets a free
        // name.
        assertNull(start(actions.moveFiles(activity, list(field(pics), field(a))), dest).await(click(1)).error);
        assertFalse(pics.exists() || a.exists());
        assertEquals("new", read(new File(dest, "pics/1.jpg")));
        assertFalse(new File(dest, "pics/old.jpg").exists());
        assertEquals("a", read(new File(dest, "a (1).txt")));

        // A typed name moves the folder under that name and leaves the existing "docs" folder as
        // it was.
        assertNull(start(actions.moveFiles(activity, list(field(docs))), dest).await(click(2), type("papers")).error);
        assertFalse(docs.exists());
        assertEquals("d", read(new File(dest, "papers/d.txt")));
        assertEquals("e", read(new File(dest, "docs/e.txt")));
    }

    @Test
    public void compressAndExtractZips() throws Exception {
        File a = make("work/a.txt", "a");
        File pics = make("work/pics/1.jpg", "1").getParentFile();
        File work = a.getParentFile();

        // A single file is compressed with no dialog, into an archive named after the file's base
        // name plus ".zip".
        assertNull(start(actions.createCompressTask(activity, list(field(a))), work).await().error);
        assertEquals(Arrays.asList("a.txt"), names(new File(work, "a.zip")));

        // Several entries ask for a name first; the typed "bundle" becomes "bundle.zip".
        assertNull(start(actions.createCompressTask(activity, list(field(a), field(pics))), work)
                .await(type("bundle")).error);
        File bundle = new File(work, "bundle.zip");
        // Folders are stored with their own "pics/" entry beside their files.
        assertTrue(names(bundle).containsAll(Arrays.asList("a.txt", "pics/", "pics/1.jpg")));
        // Cancelling the name dialog ends the task with a `CancellationException`.
        assertTrue(start(actions.createCompressTask(activity, list(field(a), field(pics))), work)
                .await(cancel()).error instanceof CancellationException);

        File out = make("out", null);
        // Extracting keeps the paths stored in the archive under the output folder.
        assertNull(start(actions.extractZip(activity, field(bundle)), out).await().error);
        assertEquals("a", read(new File(out, "a.txt")));
        assertEquals("1", read(new File(out, "pics/1.jpg")));

        File broken = make("broken.zip", "not a zip");
        // A file that is not a zip ends the task through `onError`.
        assertNotNull(start(actions.extractZip(activity, field(broken)), out).await().error);
    }

    @Test
    public void extractAsksForThePasswordOfAnEncryptedZip() throws Exception {
        File zip = new File(root, "locked.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        // zip4j writes the file with ZIP_STANDARD encryption under the password "pw".
        new ZipFile(zip, "pw".toCharArray()).addFile(make("secret.txt", "s"), parameters);
        File out = make("out", null);

        // Cancelling the password dialog ends the task with this message.
        Throwable error = start(actions.extractZip(activity, field(zip)), out).await(cancel()).error;
        assertEquals("Encrypted archive file", error.getMessage());
        // A wrong password fails with zip4j's `ZipException`, and the correct one extracts the
        // file.
        assertTrue(start(actions.extractZip(activity, field(zip)), out).await(type("nope")).error
                instanceof ZipException);
        assertNull(start(actions.extractZip(activity, field(zip)), out).await(type("pw")).error);
        assertEquals("s", read(new File(out, "secret.txt")));

        // Without an activity there is nowhere to ask.
        assertTrue(start(actions.extractZip(app, field(zip)), out).await().error
                instanceof UnsupportedOperationException);
    }

    @Test
    public void archiveEntriesAreRenamedDeletedAndTakenOut() throws Exception {
        File zip = new File(root, "box.zip");
        ZipFile box = new ZipFile(zip);
        box.addFile(make("box/a.txt", "a"));
        box.addFile(make("box/b.txt", "b"));
        box.addFolder(make("box/docs/d.txt", "d").getParentFile());
        File out = make("out/c.txt", "old c").getParentFile();

        // Renaming an entry rewrites its name inside the archive.
        actions.renameField(entry("box.zip", "a.txt"), "c.txt");
        assertTrue(names(zip).contains("c.txt") && !names(zip).contains("a.txt"));
        // Renaming onto a name the archive already holds is refused.
        assertThrows(IllegalArgumentException.class, () -> actions.renameField(entry("box.zip", "b.txt"), "c.txt"));

        // Pasting entries takes them out into the folder; a taken file name gets a free one.
        assertNull(start(actions.pasteFiles(activity, list(entry("box.zip", "docs/"), entry("box.zip", "c.txt"))), out)
                .await().error);
        assertEquals("d", read(new File(out, "docs/d.txt")));
        assertEquals("a", read(new File(out, "c (1).txt")));
        // Rename for a folder that is there already takes it out under a free name.
        assertNull(start(actions.pasteFiles(activity, list(entry("box.zip", "docs/"))), out).await(click(0)).error);
        assertEquals("d", read(new File(out, "docs (1)/d.txt")));

        // Moving an entry takes it out and then deletes it from the archive.
        assertNull(start(actions.moveFiles(activity, list(entry("box.zip", "b.txt"))), out).await().error);
        assertEquals("b", read(new File(out, "b.txt")));
        assertFalse(names(zip).contains("b.txt"));

        // After the deletes only the folder entry and its file remain, and `names` sorts the
        // listing.
        actions.deleteEntries(list(entry("box.zip", "c.txt")));
        assertEquals(Arrays.asList("docs/", "docs/d.txt"), names(zip));

        // A folder the archive lists only through its files comes out through the fallback.
        try (ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(new File(root, "flat.zip")))) {
            // Only a file entry is written, with no "photos/" directory entry, so the folder can
            // be found only through its file paths.
            stream.putNextEntry(new ZipEntry("photos/1.jpg"));
            stream.write("p".getBytes(StandardCharsets.UTF_8));
        }
        assertNull(start(actions.pasteFiles(activity, list(entry("flat.zip", "photos/"))), out).await().error);
        assertEquals("p", read(new File(out, "photos/1.jpg")));
    }

    /**
     * Answers the pending request the way Android does, through the activity's result.
     */
    private void answerPermission(boolean grant) {
        // Permissions are granted before the result arrives, so a check made while handling the
        // result sees the grant.
        if (grant) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        // The same result goes in the two slots that match the two requested permissions.
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        // The permission request was started as an activity for result, so the answer arrives as
        // that activity's result, and idling runs the work that was waiting on it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null text makes a directory; any other text makes a file with that content, creating its
     * parent folders first.
     */
    private File make(String path, String text) throws IOException {
        File file = new File(root, path);
        if (text == null) {
            file.mkdirs();
        } else {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The names are sorted, so assertions do not depend on the archive's entry order.
     */
    private static List<String> names(File zip) throws ZipException {
        List<String> names = new ArrayList<>();
        for (FileHeader header : new ZipFile(zip).getFileHeaders()) {
            names.add(header.getFileName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Builds the id from the path relative to the storage root, without its leading slash; for
     * example, root/docs/a.txt becomes "primary:docs/a.txt".
     */
    private String id(File file) {
        return "primary:" + file.getAbsolutePath().substring(root.getAbsolutePath().length()).replaceFirst("^/", "");
    }

    private TrailNode node(File dir) {
        return new TrailNode(id(dir));
    }

    private DocumentField field(File file) {
        return new DocumentField(id(file), file.getName(), file.getAbsolutePath(),
                file.isDirectory() ? DocumentField.TYPE_DIRECTORY : DocumentField.TYPE_FILE);
    }

    /**
     * Joins the archive name, `VolumeLocator.ARCHIVE_SEPARATOR` and the inner path. A trailing "/"
     * marks a directory, and `File.getName` drops it, so "docs/" gives the name "docs". The path
     * field holds the inner path.
     */
    private static DocumentField entry(String zip, String path) {
        boolean dir = path.endsWith("/");
        String name = new File(path).getName();
        return new DocumentField("primary:" + zip + VolumeLocator.ARCHIVE_SEPARATOR + path, name, path,
                dir ? DocumentField.TYPE_DIRECTORY : DocumentField.TYPE_FILE);
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return Arrays.asList(items);
    }

    /**
     * Picks an item in a list dialog by its index.
     */
    private static Consumer<AlertDialog> click(int item) {
        return dialog -> shadowOf(dialog).clickOnItem(item);
    }

    /**
     * Types into the dialog's `android.R.id.edit` field, then confirms with the positive button.
     */
    private static Consumer<AlertDialog> type(String text) {
        return dialog -> {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        };
    }

    private static Consumer<AlertDialog> cancel() {
        return dialog -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /**
     * Stores the dialog that is already showing, so `await` never answers a dialog left over from
     * an earlier task. The callback is added before `execute`, so a task that ends at once is
     * still recorded.
     */
    private Outcome start(Task task, File dir) {
        Outcome outcome = new Outcome();
        outcome.answered = ShadowAlertDialog.getLatestAlertDialog();
        task.addCallback(outcome);
        task.execute(node(dir));
        return outcome;
    }

    /**
     * The end of a task; await answers the dialogs it shows, in order, until it ends.
     */
    private static final class Outcome implements Task.Callback {
        /**
         * Set by `onError`; it stays null on success, which is how the tests check that a task
         * succeeded.
         */
        Throwable error;
        boolean done;
        /**
         * The last dialog handled; a dialog equal to it is never answered again.
         */
        AlertDialog answered;

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            done = true;
        }

        @Override
        public void onSuccess() {
            done = true;
        }

        @SafeVarargs
        final Outcome await(Consumer<AlertDialog>... answers) throws InterruptedException {
            int next = 0;
            for (long end = System.currentTimeMillis() + 10_000; !done; Thread.sleep(5)) {
                assertTrue("task did not end", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Checking `isShowing` skips a dialog that is already dismissed, and the identity
                // check keeps a dialog from being answered twice while it closes.
                if (dialog != null && dialog != answered && dialog.isShowing()) {
                    answered = dialog;
                    answers[next++].accept(dialog);
                }
            }
            assertEquals("dialogs answered", answers.length, next);
            return this;
        }
    }
}
