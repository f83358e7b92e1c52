/*
 * Wraps one item view and caches each child it finds by id, so repeated binds skip findViewById.
 * The image, label and click helpers all return the same finder, so calls can be chained.
 */
package androidx.arch.ui.recycler.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Finds (once) and fills the views of an item view.
 */
public class ViewFinder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewFinder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V find(@IdRes int id) {
        // A miss is stored as null, and get() returns null for it as well, so a missing id is
        // searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: a wrong V shows up as a ClassCastException at the caller, as does a
        // wrong view type in image or label.
        return (V) view;
    }

    public ViewFinder image(@IdRes int id, @DrawableRes int resId) {
        ((ImageView) find(id)).setImageResource(resId);
        return this;
    }

    public ViewFinder label(@IdRes int id, CharSequence text) {
        ((TextView) find(id)).setText(text);
        return this;
    }

    public ViewFinder click(@IdRes int id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
        return this;
    }
}
