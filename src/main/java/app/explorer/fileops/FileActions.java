/*
 * Carries out file-manager actions (delete, rename, create, open, compress, extract, copy and
 * move) on local files and on entries inside zip archives, using zip4j for archive work.
 * Operations that write storage first check the storage permission; if it is missing, they request
 * it and run the work only after the user grants it. Copy, move, compress and extract are returned
 * as Task objects that do nothing until execute receives the destination TrailNode, and they
 * report through callbacks chained by TaskBase. Paste and move walk a linked chain of PasteItem
 * values through a ReplaySubject, doing disk work on an IO thread and showing a conflict dialog on
 * the main thread, whose answer feeds a new item back into the same subject.
 */
package app.explorer.fileops;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.util.file.FileUtil;
import androidx.fragment.app.Fragment;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import app.archive.ZipAddFallback;
import app.dialog.Dialogs;
import app.foundation.callback.CompletionCallback;
import app.foundation.callback.ResultCallback;
import app.foundation.helper.ActivityUtils;
import app.foundation.helper.FileUtils;
import app.foundation.permission.PermissionSource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

/**
 * The host is one of three UI owners and is kept only to pick which permission builder to use;
 * permissionSource supplies the permission list for both the check and the request.
 */
public final class FileActions implements FileOperations {

    public final PermissionSource permissionSource = new PermissionSource();
    public final Object host;

    public FileActions(Fragment fragment) {
        this.host = fragment;
    }

    public FileActions(android.app.Fragment fragment) {
        this.host = fragment;
    }

    public FileActions(Activity activity) {
        this.host = activity;
    }

    /**
     * True unless PermissionManager.hasPermissions reports the permissionSource permissions as
     * held, checked against the application context rather than the host.
     */
    private boolean lacksStoragePermission() {
        return !f.a.a.PermissionManager.hasPermissions(AppContextLike.getAppContext(), permissionSource.permissions());
    }

    /**
     * 在有存储权限的情况下执行某个任务。当用户没有给APP授予存储权限时，弹出存储权限授权界面。
     *
     * @param task 任务
     */
    private void runWithPermission(@NonNull final Runnable task) {
        // Passes no denial handler, so if the user refuses, the task is dropped and no error
        // reaches the caller.
        requestStoragePermission(task, null);
    }

    /**
     * 请求APP读写存储权限
     *
     * @param onGranted 权限已经授权或用户提供授权
     * @param onDenied  用户没有给权限授权
     */
    private void requestStoragePermission(@NonNull final Runnable onGranted, @Nullable final Runnable onDenied) {
        f.a.a.PermissionRequest.Builder builder;
        // The three type checks mirror the three constructors, each handing the host to the
        // matching builder overload.
        if (host instanceof Activity) {
            builder = f.a.a.PermissionManager.getInstance().with((Activity) host);
        } else if (host instanceof Fragment) {
            builder = f.a.a.PermissionManager.getInstance().with((Fragment) host);
        } else if (host instanceof android.app.Fragment) {
            builder = f.a.a.PermissionManager.getInstance().with((android.app.Fragment) host);
        } else {
            throw new IllegalArgumentException("wrong type of target:" + host.getClass());
        }
        // onGranted is passed both to whenAlreadyGranted and, through the callback below, to a
        // fresh grant, so both cases end in the same task.
        builder.permissions(permissionSource.permissions())
                .rationale(f.a.a.l.Rationale.of(Resource.getString(R.string.app_card_no_storage_permission)))
                .g(24).g(8192)
                .whenAlreadyGranted(onGranted)
                .callback(new f.a.a.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, @NonNull List<String> permissions, boolean granted) {
                        // The grant callback carries a granted flag; the task runs only when it is
                        // true, and onDenied is not called from this branch.
                        if (granted) {  // 用户授权
                            onGranted.run();
                        }
                    }

                    @Override
                    public void onDenied(int requestCode, @NonNull List<String> permissions, @NonNull List<String> denied) {
                        // 用户没有授权
                        if (onDenied != null) {
                            // onDenied is optional: pasteFiles and moveFiles supply one so their
                            // gated task can report failure, while runWithPermission passes null.
                            onDenied.run();
                        }
                    }
                })
                .build()
                .start();
    }

    @Override
    public void ignoreEntries(List<DocumentField> entries) {
    }

    /**
     * With permission held, deletion runs now and failures reach the caller; otherwise the work
     * runs later inside the grant callback, where a ZipException stays inside the callback.
     */
    @Override
    public void deleteEntries(final List<DocumentField> entries) throws IOException {
        if (lacksStoragePermission()) {

            runWithPermission(() -> {
                try {
                    deleteEntriesNow(entries);
                } catch (ZipException ex) {
                    // ignore
                }
            });
        } else {
            deleteEntriesNow(entries);
        }
    }

    /**
     * Keeps one open ZipFile and reopens it only when the archive path differs from the previous
     * entry's. Example: entries in archives X, X, Y, X open X once for the first two, then Y, then
     * X again. Plain files are deleted by path through FileUtils.delete.
     */
    private void deleteEntriesNow(List<DocumentField> entries) throws ZipException {
        String previousArchive = null;
        ZipFile zipFile = null;
        for (DocumentField documentField : entries) {
            if (documentField.isArchiveEntry()) {
                // The archive root is derived from the entry's documentId; a null root stops
                // deletion with IllegalArgumentException, leaving earlier entries in the list
                // already deleted.
                VolumeLocator volumeLocator = VolumeLocator.locate(documentField.documentId);
                String archivePath = volumeLocator.root;
                if (archivePath == null) {
                    throw new IllegalArgumentException();
                }
                if (zipFile == null || !Objects.equals(previousArchive, archivePath)) {
                    try {
                        File absZipFile = PathResolver.instance().resolve(archivePath);
                        zipFile = new ZipFile(absZipFile);
                        previousArchive = archivePath;
                    } catch (FileNotFoundException ex) {
                        // FileNotFoundException from path resolution is rethrown unchecked because
                        // the method only declares ZipException.
                        throw new RuntimeException(ex);
                    }
                }
                // documentField.path is the entry name inside the archive, not a disk path.
                zipFile.removeFile(documentField.path);
            } else {
                File file = new File(documentField.path);
                FileUtils.delete(file);
            }
        }
    }

    @Override
    public void openWith(Context ctx, DocumentField field) {
        // Opening is handed to FileOpener with no permission check.
        FileOpener.open(ctx, field);
    }

    @Override
    public Task extractZip(Context context, DocumentField field) {
        // Returns an unstarted task; the archive is field.path and the destination is chosen later
        // by execute.
        return new ZipExtractTask(context, field);
    }

    @Override
    public Task createCompressTask(Context context, List<DocumentField> fields) {
        // Returns an unstarted task; the output zip is written into the folder passed later to
        // execute.
        return new ZipCompressTask(context, fields);
    }

    @Override
    public void renameField(DocumentField field, String newName) throws IOException {  // rename
        // Same split as deleteEntries: a direct call throws to the caller, while a deferred call
        // prints ZipException and FileNotFoundException; IllegalArgumentException and
        // UnsupportedOperationException are not caught by that handler.
        if (lacksStoragePermission()) {
            runWithPermission(() -> {
                try {
                    renameFieldNow(field, newName);
                } catch (ZipException | FileNotFoundException ex) {
                    ex.printStackTrace();
                }
            });
        } else {
            renameFieldNow(field, newName);
        }
    }

    /**
     * For an archive entry, rewrites only the last path segment and renames inside the zip; for a
     * plain file, renames within the same parent folder. Both branches refuse a missing source or
     * an existing target name with IllegalArgumentException carrying a localized message.
     */
    private void renameFieldNow(DocumentField field, String newName) throws ZipException, FileNotFoundException {
        if (field.isArchiveEntry()) {
            VolumeLocator volumeLocator = VolumeLocator.locate(field.documentId);
            String archivePath = volumeLocator.root;
            if (archivePath == null) {
                throw new IllegalArgumentException();
            }
            File absZipFile = PathResolver.instance().resolve(archivePath);
            ZipFile zipFile = new ZipFile(absZipFile);
            String fileInZipPath = field.path;

            // Looks the entry up by its in-archive path; zip4j returns null when no header has
            // that name.
            FileHeader zipEntry = zipFile.getFileHeader(fileInZipPath);
            if (zipEntry == null) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_not_exist));
            }
            // Example: "docs/old.txt" with newName "new.txt" splits into [docs, old.txt] and
            // rebuilds "docs/new.txt". A folder "docs/sub/" splits into [docs, sub] because
            // String.split drops trailing empty strings, so with newName "renamed" the result
            // becomes "docs/renamed/" once the separator below is added.
            String[] filePathArray = fileInZipPath.split(File.separator);
            StringBuilder newFilePathBuilder = new StringBuilder();
            for (int i = 0; i < filePathArray.length; ++i) {
                String part = filePathArray[i];
                if (i == filePathArray.length - 1) { // 最后一个
                    newFilePathBuilder.append(newName);
                } else {
                    newFilePathBuilder.append(part).append(File.separator);
                }
            }
            // Restores the trailing separator that the split removed from a directory entry name.
            if (zipEntry.isDirectory()) {
                newFilePathBuilder.append(File.separator);
            }
            String newFilePath = newFilePathBuilder.toString();

            // 重复性检查
            zipEntry = zipFile.getFileHeader(newFilePath);
            // The check runs on the rebuilt name, directory suffix included, so "docs/x" and
            // "docs/x/" are different names here.
            if (zipEntry != null) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_new_name_had_exist));
            }

            // Uses field.path unchanged, the same string the header lookup above matched.
            zipFile.renameFile(field.path, newFilePath);
        } else {
            File oldFile = new File(field.path);
            if (!oldFile.exists()) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_not_exist));
            }
            // The new file stays in the old file's parent folder, with newName used as given.
            File parent = oldFile.getParentFile();
            File newFile = new File(parent, newName);
            if (newFile.exists()) {
                throw new IllegalArgumentException(Resource.getString(R.string.explorer_file_new_name_had_exist));
            }
            // rename
            if (!oldFile.renameTo(newFile)) { // if failed
                // File.renameTo reports failure only through its boolean result, which is turned
                // into an exception here.
                throw new UnsupportedOperationException("rename failed");
            }
        }
    }

    /**
     * 创建文件
     *
     * @param name 文件名字
     */
    @Override
    public void createFile(@NonNull TrailNode node, String name) {
        // Unlike rename and delete, failures are shown by toast rather than thrown, so the direct
        // and deferred paths end the same way.
        if (lacksStoragePermission()) {
            runWithPermission(() -> createFileNow(node, name));
        } else {
            createFileNow(node, name);
        }
    }

    /**
     * createNewFile returns false when the name already exists, which shows the failure toast; an
     * IOException, including a FileNotFoundException from resolving the node, shows its own
     * message.
     */
    private void createFileNow(@NonNull TrailNode node, String name) {
        try {
            File dir = PathResolver.instance().resolve(node.documentId);
            // create
            if (new File(dir, name).createNewFile()) {
                ActivityUtils.toast(R.string.explorer_create_file_success);
            } else {
                ActivityUtils.toast(R.string.explorer_create_file_failed);
            }
        } catch (IOException ex) {
            ActivityUtils.toastText(ex.getMessage());
        }
    }

    /**
     * 创建文件夹
     *
     * @param name 文件夹名字
     */
    @Override
    public void createFolder(@NonNull TrailNode node, String name) {
        if (lacksStoragePermission()) {
            runWithPermission(() -> createFolderNow(node, name));
        } else {
            createFolderNow(node, name);
        }
    }

    /**
     * mkdirs also creates missing parents when name contains separators, and returns false when
     * the folder already exists, which shows the failure toast.
     */
    private void createFolderNow(@NonNull TrailNode node, String name) {
        try {
            File dir = PathResolver.instance().resolve(node.documentId);
            // create
            if (new File(dir, name).mkdirs()) {
                ActivityUtils.toast(R.string.explorer_create_folder_success);
            } else {
                ActivityUtils.toast(R.string.explorer_create_folder_failed);
            }
        } catch (FileNotFoundException ex) {
            ActivityUtils.toast(R.string.explorer_create_folder_failed);
        }
    }

    /**
     * 用户可以选择多个文件，粘贴这些文件到打开的位置。
     */
    @Override
    public Task pasteFiles(Activity activity, List<DocumentField> fields) {
        // Only the first field decides between archive extraction and local copy, so a selection
        // is expected to hold all archive entries or all local files; an empty list has no first
        // field and is rejected.
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField anyDirField = fields.get(0);
        if (anyDirField.isArchiveEntry()) {
            return pasteIntoZip(activity, fields);
        } else {
            // The task is built before the permission check so the gated wrapper can hold it; the
            // permission request starts now, while the target node arrives later through execute.
            LocalPasteTask localPasteTask = new LocalPasteTask(activity, fields);
            if (lacksStoragePermission()) {
                PermissionGatedTask finalTask = new PermissionGatedTask(localPasteTask);
                requestStoragePermission(
                        () -> finalTask.onPermissionResult(true),
                        () -> finalTask.onPermissionResult(false)
                );
                return finalTask;
            } else {
                return localPasteTask;
            }
        }
    }

    @Override
    public Task moveFiles(Activity activity, List<DocumentField> fields) {
        if (fields.isEmpty()) {
            throw new IllegalArgumentException();
        }
        DocumentField anyDirField = fields.get(0);
        // Moving archive entries opens the archive of the first field and hands it to ZipMoveTask,
        // which extracts each entry and then removes it from the archive.
        if (anyDirField.isArchiveEntry()) {
            VolumeLocator volumeLocator = VolumeLocator.locate(anyDirField.documentId);
            String archivePath = volumeLocator.root;
            if (archivePath == null) {
                throw new IllegalArgumentException();
            }
            try {
                File absZipFile = PathResolver.instance().resolve(archivePath);
                ZipFile zipFile = new ZipFile(absZipFile);
                return new ZipMoveTask(activity, zipFile, fields);
            } catch (FileNotFoundException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            // Local moves use FolderPasteTask, which moves items instead of copying them;
            // permission gating works as in pasteFiles.
            FolderPasteTask folderPasteTask = new FolderPasteTask(activity, fields);
            if (lacksStoragePermission()) {
                // try to get access storage permission
                PermissionGatedTask task = new PermissionGatedTask(folderPasteTask);
                requestStoragePermission(
                        () -> task.onPermissionResult(true),
                        () -> task.onPermissionResult(false)
                );
                return task;
            } else {
                return folderPasteTask;
            }
        }
    }

    @Override
    public Task pasteIntoZip(Activity activity, List<DocumentField> fields) {
        // Builds a ZipPasteTask that extracts the selected entries from the archive holding the
        // first field into the folder later given to execute; no permission check is made here.
        VolumeLocator volumeLocator = VolumeLocator.locate(fields.get(0).documentId);
        String archivePath = volumeLocator.root;
        if (archivePath == null) {
            throw new IllegalArgumentException();
        }
        try {
            File absZipFile = PathResolver.instance().resolve(archivePath);
            ZipFile zipFile = new ZipFile(absZipFile);
            return new ZipPasteTask(activity, zipFile, fields);
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Holds back a delegate Task until the permission answer is known. execute and
     * onPermissionResult can arrive in either order, and whichever comes second triggers the run.
     * Example: execute(node) first stores node in pendingNode and waits; onPermissionResult(true)
     * then runs delegate.execute(pendingNode). If the result comes first, execute runs at once. A
     * denial is reported through this wrapper's callbacks.
     */
    public static class PermissionGatedTask extends TaskBase {

        public final Task delegate;
        /**
         * Set by execute even when the node is parked, so onPermissionResult knows a node is
         * waiting.
         */
        public boolean nodeReceived = false;
        /**
         * Null means the permission answer has not arrived yet.
         */
        public Boolean permissionGranted = null;
        public TrailNode pendingNode;

        public PermissionGatedTask(Task delegate) {
            this.delegate = delegate;
        }

        private void runOrFail(@NonNull TrailNode node) {
            if (permissionGranted) {
                delegate.execute(node);
            } else {
                notifyError(new RuntimeException("access permission failed"));
            }
        }

        @Override
        public void addCallback(Task.Callback callback) {
            // Registers the callback on both objects: the wrapper needs it to report a denial, and
            // the delegate reports its own success or failure to the same callback.
            super.addCallback(callback);
            delegate.addCallback(callback);
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            nodeReceived = true;
            if (permissionGranted == null) {
                pendingNode = node;
            } else {
                runOrFail(node);
            }
        }

        public void onPermissionResult(boolean granted) {
            permissionGranted = granted;
            if (nodeReceived) {
                runOrFail(pendingNode);
            }
        }
    }

    /**
     * Base for all tasks here: keeps every registered callback and fans results out to them;
     * execute does nothing, so subclasses override it.
     */
    public static class TaskBase implements Task {

        public Task.Callback callback;

        public TaskBase() {
        }

        @Override
        public void addCallback(Task.Callback callback) {
            // Wraps the existing chain instead of replacing it; on the first call the existing
            // value is null, which CompositeCallback skips. Example: adding A then B gives
            // Composite(Composite(null, A), B), so A is notified before B.
            this.callback = new CompositeCallback(this.callback, callback);
        }

        @Override
        public void execute(@NonNull TrailNode node) {
        }

        /**
         * With no callback registered, results are dropped.
         */
        public final void notifyError(Throwable throwable) {
            if (callback != null) {
                callback.onError(throwable);
            }
        }

        public final void notifySuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Forwards each event to first and then to second, skipping a null side.
     */
    public static class CompositeCallback implements Task.Callback {

        public final Task.Callback first;
        public final Task.Callback second;

        public CompositeCallback(Task.Callback first, Task.Callback second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onError(Throwable throwable) {
            if (first != null) {
                first.onError(throwable);
            }
            if (second != null) {
                second.onError(throwable);
            }
        }

        @Override
        public void onSuccess() {
            if (first != null) {
                first.onSuccess();
            }
            if (second != null) {
                second.onSuccess();
            }
        }
    }

    /**
     * 本地文件粘贴
     */
    public static class LocalPasteTask extends PasteTask {

        public LocalPasteTask(Context context, List<DocumentField> entries) {
            super(context, entries);
        }

        /**
         * Copies one item into dir and returns true only to ask for a conflict dialog. Only a
         * folder whose name already exists in dir counts as a conflict; files go straight to
         * FileUtils.copyFile. Items start in MODE_SKIP, so on the first pass an existing folder
         * returns true and raises the dialog; the user's own skip is handled in the dialog by
         * moving on to the next item.
         */
        @Override
        public boolean processEntry(File dir, PasteItem item) throws IOException {
            File oldFile = new File(dir, item.name);
            File newFile = item.file;
            if (newFile.isDirectory()) {
                if (oldFile.exists()) { // conflict occur
                    if (item.mode == PasteItem.MODE_SKIP) {
                        return true;
                    } else if (item.mode == PasteItem.MODE_REPLACE) {
                        String oldFilePath = oldFile.getAbsolutePath();
                        String newFilePath = newFile.getAbsolutePath();
                        // Replacing a folder with itself, as when pasting into its own parent,
                        // would delete the source; returning false without copying leaves it
                        // untouched and moves on.
                        if (oldFilePath.equals(newFilePath)) {
                            return false; // 总是paste到同一个目录
                        } else {
                            FileUtils.delete(oldFile);
                        }
                    }
                }
                FileUtils.copyDir(newFile, dir, item.name);
            } else {
                FileUtils.copyFile(newFile, dir);
            }
            return false;
        }
    }

    public static class FolderPasteTask extends PasteTask {

        public FolderPasteTask(Context context, List<DocumentField> entries) {
            super(context, entries);
        }

        @Override
        public boolean processEntry(File dir, PasteItem item) throws IOException {
            final File newFile = item.file;
            File oldFile = new File(dir, item.name);
            if (newFile.isDirectory() && oldFile.exists()) { // conflict occur
                if (item.mode == PasteItem.MODE_SKIP) {
                    return true;
                } else if (item.mode == PasteItem.MODE_REPLACE) {
                    FileUtils.delete(oldFile);
                }
            }
            FileUtils.move(newFile, oldFile);
            return false;
        }
    }

    public static class ZipPasteTask extends PasteTask {

        /**
         * Archive opened by pasteIntoZip or moveFiles; each item's path is an entry name inside
         * it.
         */
        public final ZipFile zipFile;

        public ZipPasteTask(Context context, ZipFile zipFile, List<DocumentField> entries) {
            super(context, entries);
            this.zipFile = zipFile;
        }

        @Override
        public boolean processEntry(File dir, PasteItem item) throws IOException {
            File oldFile = new File(dir, item.name);
            if (item.isDirectory) {
                if (oldFile.exists()) { // conflict occur
                    if (item.mode == PasteItem.MODE_SKIP) {
                        return true;
                    } else if (item.mode == PasteItem.MODE_REPLACE) {
                        FileUtils.delete(oldFile);
                    }
                }
                // A folder kept by rename gets a free name, as a file does below.
                addEntry(item.resolvePath(), dir.getAbsolutePath(), FileUtils.uniqueFile(oldFile).getName());
            } else {
                // compute name for conflict
                File uniqueFile = FileUtils.uniqueFile(oldFile);
                // zip4j's extractFile takes the entry name, the output folder and the file name to
                // write.
                zipFile.extractFile(
                        item.resolvePath(),
                        dir.getAbsolutePath(),
                        uniqueFile.getName()
                );
            }
            return false;
        }

        private void addEntry(String sourcePath, String targetDir, String targetFileName) throws IOException {
            // Tries a direct extractFile first; on any Throwable it passes the archive file, entry
            // path and target name to ZipAddFallback.
            try {
                zipFile.extractFile(sourcePath, targetDir, targetFileName);
            } catch (Throwable fallback) {
                File targetDirFile = new File(targetDir);
                ZipAddFallback.addWithFallback(targetDirFile, zipFile.getFile(), sourcePath, targetFileName);
            }
        }

        @Override
        public PasteItem createItem(PasteItem prev, DocumentField field) {
            // Zip items use the path-based PasteItem because field.path is an entry name that does
            // not exist on disk; isDirectory comes from the field type, not the file system.
            return new PasteItem(prev, field.path, PasteItem.MODE_SKIP, field.name, field.type == DocumentField.TYPE_DIRECTORY);
        }
    }

    public static class ZipMoveTask extends ZipPasteTask {

        public ZipMoveTask(Context context, ZipFile zipFile, List<DocumentField> entries) {
            super(context, zipFile, entries);
        }

        @Override
        public boolean processEntry(File dir, PasteItem item) throws IOException {
            final boolean skip = super.processEntry(dir, item);
            if (!skip) {
                String filePath = item.resolvePath();
                zipFile.removeFile(filePath);
            }
            return skip;
        }
    }

    /**
     * Drives a paste over a chain of PasteItem values. Items flow through subject: the IO-side
     * filter processes each one and pushes the next, while a conflicting item passes through to
     * the main thread for a dialog whose answer pushes a replacement item. The run ends when the
     * last item is done or skipped, which completes the subject and reports success.
     */
    public static abstract class PasteTask extends TaskBase {

        public final List<DocumentField> fields;
        public final Context context;
        /**
         * A ReplaySubject buffers items, so an item pushed in onSubscribe or from inside the
         * filter is still delivered in order to the subscription.
         */
        public final Subject<PasteItem> subject; // temporary storage
        /**
         * Subscription of the current run, kept so a cancel or a new execute can dispose it.
         */
        public Disposable disposable = null;

        public PasteTask(Context context, List<DocumentField> fields) {
            this.fields = fields;
            this.context = context;
            this.subject = ReplaySubject.create();
        }

        private Observer<PasteItem> createConflictObserver(final PasteItem start, final File dir) {
            // Observer for one run: onSubscribe stores the subscription and then feeds the chain's
            // head item, so processing starts only once the subscription exists.
            return new Observer<PasteItem>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    disposable = d;
                    subject.onNext(start);
                }

                @Override
                public void onNext(@NonNull PasteItem item) {
                    // remember that show confirm must be executed in UI thread
                    Dialogs.showConfirm(context, dir, item.name, (dialog, which, arg) -> {
                        // Any button closes the dialog first; BUTTON_NEGATIVE then cancels the
                        // whole run, disposing the subscription and reporting
                        // CancellationException.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // RxJava 会自动处理onNext事件，
                            // 当系统检测到dispose后，会自动取消onNext事件
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            notifyError(new CancellationException());
                            return;
                        }

                        // Choice codes: 0 re-queues the item in rename mode, 1 in replace mode, 2
                        // in rename mode under the name the user typed, and 3 skips to the next
                        // item or ends the run when none is left.
                        switch (which) {
                            case 0:
                                // rename
                                subject.onNext(PasteItem.asRename(item));
                                break;
                            case 1:
                                // replace
                                subject.onNext(PasteItem.asReplace(item));
                                break;
                            case 2:
                                // Choice 2 needs the typed name; a null one throws inside the
                                // dialog listener on the main thread.
                                if (arg == null) {
                                    throw new IllegalArgumentException("new folder name is null.");
                                }
                                // rename
                                subject.onNext(PasteItem.renamedTo(item, arg));
                                break;
                            case 3:
                                // skip
                                if (item.parent != null) {
                                    subject.onNext(item.parent);
                                } else {
                                    subject.onComplete();
                                }
                                break;
                            default:
                                break;
                        }
                    });
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Failures from processEntry, including an IOException thrown in the filter,
                    // arrive here and are reported to the task callbacks.
                    notifyError(e);
                }

                @Override
                public void onComplete() { // observer complete
                    // Fires once the filter completes the subject after the last item.
                    notifySuccess();
                }
            };
        }

        @Override
        public final void execute(@NonNull TrailNode node) {
            // A second execute drops the previous run's subscription before starting a new one.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // get current dir
            File dir;
            try {
                // The target folder comes from the node's documentId; a resolution failure, a
                // missing path or a non-folder each end the run with an error before any item is
                // touched.
                dir = PathResolver.instance().resolve(node.documentId);
            } catch (FileNotFoundException ex) {
                notifyError(ex);
                return;
            }

            if (!dir.exists()) {
                notifyError(new IllegalArgumentException("Dir for path(" + dir.getAbsolutePath() + ") not exist"));
                return;
            }

            if (!dir.isDirectory()) {
                notifyError(new IllegalArgumentException("Path(" + dir.getAbsolutePath() + ") is not a directory"));
                return;
            }

            // An empty selection still counts as success.
            if (fields.isEmpty()) {
                // notify complete
                notifySuccess();
                return;
            }

            // link items in selection order
            PasteItem prev = null;
            // Builds the chain back to front so each item's parent is the next selected field.
            // Example: fields [A, B, C] create C (parent null), then B (parent C), then A (parent
            // B); prev ends as A, the first item processed.
            for (int index = fields.size() - 1; index >= 0; --index) {
                prev = createItem(prev, fields.get(index));
            }

            // The first observeOn moves processEntry onto an IO thread; the second brings
            // conflicting items back to the main thread, where the dialog is shown.
            subject
                    .observeOn(Schedulers.io())
                    .filter(item -> {
                        // If this filter ever ran on the main looper, the run fails with an error
                        // instead of doing disk work there.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new RuntimeException("IO operation on main thread");
                        }
                        // True means a conflict: the item passes the filter to the dialog observer
                        // and no next item is pushed, so the chain pauses until the user answers.
                        // False pushes the parent or completes, and the item itself is filtered
                        // out.
                        boolean conflict = processEntry(dir, item);
                        if (conflict) {
                            return true;
                        } else {
                            // is there have next
                            if (item.parent != null) {
                                subject.onNext(item.parent);
                            } else {
                                subject.onComplete();
                            }
                            return false;
                        }
                    })
                    .observeOn(
                            AndroidSchedulers.mainThread()
                    )
                    .subscribe(createConflictObserver(prev, dir));
        }

        /**
         * Does the disk or archive work for one item in dir and returns true to ask the user about
         * a conflict; an IOException ends the run through onError.
         */
        public abstract boolean processEntry(File dir, PasteItem item) throws IOException;

        public PasteItem createItem(PasteItem prev, DocumentField field) {
            // Default items point at a real File built from field.path.
            return PasteItem.fromField(prev, field);
        }
    }

    /**
     * Compresses the selected fields into one new zip inside the folder given to execute; with one
     * field the name comes from that field, and with several the user is asked for it.
     */
    public static class ZipCompressTask extends TaskBase {

        public final List<DocumentField> fields;
        public final Context context;

        public ZipCompressTask(Context context, List<DocumentField> entries) {
            this.fields = entries;
            this.context = context;
        }

        @Override
        public void execute(@NonNull final TrailNode node) {
            final File dir;
            try {
                dir = PathResolver.instance().resolve(node.documentId);
            } catch (FileNotFoundException ex) {
                notifyError(new IllegalArgumentException(ex));
                return;
            }
            if (!dir.exists()) {
                notifyError(new IllegalArgumentException("not found dir:" + dir.getAbsolutePath()));
                return;
            }
            if (!dir.isDirectory()) {
                notifyError(new IllegalArgumentException("current path is not directory"));
                return;
            }
            if (fields.size() == 1) {
                // A single selection shows no dialog; the name is FileUtil.getFileNameNoFormat of
                // the field's name with ".zip" appended.
                String zipName = FileUtil.getFileNameNoFormat(fields.get(0).name) + ".zip";
                compressToFile(dir, zipName);
            } else {
                String hint = Resource.getString(R.string.app_explorer_input_file_name);
                Dialogs.showInput(context, Resource.getString(R.string.app_explorer_input_zip_name),
                        null, hint, new Dialogs.Listener() {
                            @Override
                            public void onResult(DialogInterface dialog, int which, @Nullable String name) {
                                // Cancelling reports CancellationException; an empty or null name
                                // reports an error instead of using a default.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    notifyError(new CancellationException());
                                } else {
                                    if (TextUtils.isEmpty(name)) {
                                        notifyError(new IllegalArgumentException("file name is null"));
                                    } else {
                                        if (null == name) {
                                            name = Resource.getString(R.string.unknown_file_name);
                                        }
                                        // The suffix check is case-sensitive: "backup" becomes
                                        // "backup.zip", "backup.zip" is kept, and "backup.ZIP"
                                        // becomes "backup.ZIP.zip".
                                        if (!name.endsWith(".zip")) {
                                            name = name + ".zip";
                                        }
                                        compressToFile(dir, name);
                                    }
                                }
                            }
                        });
            }
        }

        private void compressToFile(final File dir, final String name) {
            // Writes the zip inside a Completable composed with
            // RxLifecycle.applySchedulerCompletable and maps completion and failure to the task
            // callbacks.
            Completable.create(emitter -> {
                // The requested name is first passed through FileUtils.uniqueFile, the same helper
                // the zip paste uses to pick a name when one is taken.
                File zipFile = FileUtils.uniqueFile(new File(dir, name));
                ZipParameters fileParameters = new ZipParameters();
                ZipFile archive = new ZipFile(zipFile);
                for (DocumentField field : fields) {
                    File file = new File(field.path);
                    // Selected paths that no longer exist are left out without an error; folders
                    // are added with their contents through addFolder, files through addFile, all
                    // with default ZipParameters.
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            archive.addFolder(file, fileParameters);
                        } else {
                            archive.addFile(file, fileParameters);
                        }
                    }
                }
                emitter.onComplete();
            })
                    .compose(RxLifecycle.applySchedulerCompletable())
                    .subscribe(new CompletionCallback() {

                        @Override
                        public void onComplete() {
                            notifySuccess();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            notifyError(e);
                        }
                    });
        }
    }

    /**
     * Extracts the whole archive at field.path into the folder given to execute, asking for a
     * password when the archive is encrypted.
     */
    public static class ZipExtractTask extends TaskBase {

        public final DocumentField field;
        public final Context context;

        public ZipExtractTask(Context context, DocumentField field) {
            this.field = field;
            this.context = context;
        }

        @Override
        public void execute(@NonNull TrailNode node) {
            File destFolder;
            try {
                destFolder = PathResolver.instance().resolve(node.documentId);
            } catch (FileNotFoundException ex) {
                notifyError(ex);
                return;
            }
            final String destPath = destFolder.getAbsolutePath();
            // field.path is a plain disk path here, unlike the entry paths used by the zip paste
            // tasks.
            final ZipFile zipFile = new ZipFile(field.path);
            extractArchive(destPath, zipFile, null);
        }

        /**
         * The Maybe has three outcomes: onSuccess means a password is needed, onComplete means
         * everything was extracted, and onError carries any failure. The method calls itself again
         * with the typed password, reusing the same ZipFile so a charset set below stays in place.
         */
        private void extractArchive(final String destPath, final ZipFile archive, final String password) {
            Maybe.<ZipFile>create(emitter -> {
                // When the archive does not read as valid with the default charset, it is tried
                // once more with GBK before failing with IllegalArgumentException.
                if (!archive.isValidZipFile()) {
                    // retry with the GBK charset
                    archive.setCharset(Charset.forName("gbk"));
                    if (!archive.isValidZipFile()) {
                        throw new IllegalArgumentException("Invalidate zip file.");
                    }
                }
                // A null or empty password on an encrypted archive stops before extracting and
                // asks the user for one; a wrong password surfaces from extractAll as an error.
                if (archive.isEncrypted()) {
                    if (TextUtils.isEmpty(password)) {
                        // notify for password
                        emitter.onSuccess(archive);
                        return;
                    }
                    archive.setPassword(password.toCharArray());
                }
                archive.extractAll(destPath);
                emitter.onComplete();
            })
                    .compose(RxLifecycle.applySchedulerMaybe())
                    .subscribe(new ResultCallback<ZipFile>() {

                        @Override
                        public void onSuccess(@NonNull ZipFile zip) {
                            // notify that, extract file need password
                            if (context instanceof Activity) {
                                // The password dialog needs an Activity context; any other context
                                // reports the archive as unsupported.
                                String title = Resource.getString(R.string.app_explorer_title_encrypted_file);
                                String hint = Resource.getString(R.string.app_explorer_hint_encrypted_password);
                                Dialogs.showPassword(context, title, hint, null,
                                        hint, new Dialogs.Listener() {
                                            @Override
                                            public void onResult(DialogInterface dialog, int which,
                                                                 @Nullable String arg) {
                                                // A null answer ends the run with an error; any
                                                // non-null text is tried, and an empty one leads
                                                // back to this same dialog, since extractArchive
                                                // treats it as no password.
                                                if (arg == null) {
                                                    notifyError(new UnsupportedOperationException("Encrypted archive file"));
                                                } else {
                                                    extractArchive(destPath, archive, arg);
                                                }
                                            }
                                        });
                            } else {
                                notifyError(new UnsupportedOperationException("Encrypted archive file"));
                            }
                        }

                        @Override
                        public void onComplete() {
                            notifySuccess();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                            notifyError(e);
                        }
                    });
        }
    }

    /**
     * One step of a paste chain: the item to place, how to treat a name conflict, and its parent,
     * which is the next item to process, not a folder. It points to a local File or, for archive
     * entries, to an entry path.
     */
    public static class PasteItem {
        public static final int MODE_SKIP = 0;
        public static final int MODE_REPLACE = 1;
        public static final int MODE_RENAME = 2;

        /**
         * Next item in selection order; null on the last one.
         */
        public final PasteItem parent;
        // you can see, use file first,
        // if you don't set file, then you can get value from path
        public final File file;
        /**
         * MODE_SKIP is the starting mode; the dialog produces MODE_RENAME and MODE_REPLACE copies.
         */
        public final int mode;
        public final String name;
        public final boolean isDirectory;

        /**
         * entry path inside a zip archive, used when file is not set
         */
        public final String path;

        // conflict by rename
        public static PasteItem asRename(PasteItem source) {
            // For a file-based item the name is reset to the file's own name, so a name set
            // earlier by renamedTo is not carried over; path-based items keep their current name.
            if (source.file == null) {
                return new PasteItem(source.parent, source.path, MODE_RENAME,
                        source.name, source.isDirectory);
            } else {
                return new PasteItem(source.parent, source.file, MODE_RENAME, source.file.getName());
            }
        }

        public static PasteItem asReplace(PasteItem source) {
            if (source.file == null) {
                return new PasteItem(source.parent, source.path, MODE_REPLACE,
                        source.name, source.isDirectory);
            } else {
                return new PasteItem(source.parent, source.file, MODE_REPLACE, source.file.getName());
            }
        }

        public static PasteItem renamedTo(PasteItem source, @NonNull String newName) {
            // Keeps parent, source and directory flag, changing only the mode and the target name.
            PasteItem newN;
            if (source.file == null) {
                newN = new PasteItem(source.parent, source.path, MODE_RENAME,
                        newName, source.isDirectory);
            } else {
                newN = new PasteItem(source.parent, source.file, MODE_RENAME, newName);
            }
            return newN;
        }

        public static PasteItem fromField(PasteItem prev, DocumentField field) {
            return new PasteItem(prev, new File(field.path), MODE_SKIP, field.name);
        }

        /**
         * Disk path for local items, entry name for archive items; the zip tasks use it as the
         * entry name to extract or remove.
         */
        public String resolvePath() {
            if (file != null) {
                return file.getAbsolutePath();
            }
            return path;
        }

        public PasteItem(PasteItem parent, File file, int mode, String name) {
            this.parent = parent;
            this.file = file;
            this.mode = mode;
            this.name = name;
            // isDirectory is read from disk once, when the item is built.
            this.isDirectory = file.isDirectory();
            path = null;
        }

        /**
         * For entries inside an archive, which cannot be checked on disk, so the caller supplies
         * isDirectory.
         */
        public PasteItem(PasteItem parent, String path, int mode, String name,
                         boolean isDirectory) {
            this.parent = parent;
            this.file = null;
            this.mode = mode;
            this.name = name;
            this.isDirectory = isDirectory;
            this.path = path;
        }
    }
}
