/*
 * Slice contract for the file browser. It lists storage roots and document fields, resolves paths
 * to files, opens documents, and exposes the sort order and a fragment. It also keeps a favorites
 * set that can be queried, edited one entry at a time or replaced whole. Listeners are added and
 * removed to receive start, success and error callbacks.
 */
package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.bean.DocumentField;

import app.shared.core.foundation.document.SortOrder;
import app.shared.core.foundation.document.StorageRoot;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public interface ExplorerService extends Slice {


    interface  Listener {

        void onStart();

        void onSuccess();

        void onError();

    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    List<StorageRoot> getStorageRoots();

    void openDocument(Context context, DocumentField documentField);

    SortOrder getSortOrder();

    List<DocumentField> getDocumentFields();

    /**
     * The declared FileNotFoundException obliges callers to handle a path that cannot be resolved.
     */
    File getFile(String path) throws FileNotFoundException;

    @Override
    Class<?> getKeyClass();

    boolean hasPath(String path);

    boolean isRootAccessible(StorageRoot root);

    Fragment getFragment();


    boolean isFavorite(DocumentField documentField);


    void removeFavorite(DocumentField line);

    void addFavorite(DocumentField line);

    void setFavorites(List<DocumentField> favorites);

}
