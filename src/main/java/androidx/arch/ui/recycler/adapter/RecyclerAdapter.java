/*
 * Drives a RecyclerView from a list and a table of registered view types. The type function maps a
 * position to an int, and the SparseArray maps that int to a layout plus an optional injector and
 * performer. Creating a holder inflates the type's layout into a ViewTypeHolder, and each bind
 * runs the injector, then the performer, with the item at that position. Apart from submitData,
 * data changes do not notify.
 */
package androidx.arch.ui.recycler.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose view types are registered with their layouts, binders and event setups
 * (see {@link androidx.arch.ui.recycler.generator.CustomType}). Holders it did not create (a view
 * cache's) are left alone.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of a position. */
    public interface ViewTypeFunction {
        int getViewType(RecyclerAdapter<?> adapter, int position);
    }

    /** Binds an item to its holder's views. */
    public interface Injector {
        void inject(RecyclerAdapter<?> adapter, Object item, ViewTypeHolder holder, List<Object> payloads);
    }

    /** Sets up a bound holder's events. */
    public interface Performer {
        void perform(RecyclerAdapter<?> adapter, ViewTypeHolder holder, Object item);
    }

    /** One registered view type. */
    public static final class ViewType {
        public int layout;
        public Injector injector;
        public Performer performer;
    }

    private List<T> data = new ArrayList<>();
    private final ViewTypeFunction typeFunction;
    private final SparseArray<ViewType> types;
    /**
     * When true, an unregistered view type yields an empty Space holder that binds nothing; when
     * false, creation throws.
     */
    private final boolean unknownViewType;

    public RecyclerAdapter(ViewTypeFunction typeFunction, SparseArray<ViewType> types, boolean unknownViewType) {
        this.typeFunction = typeFunction;
        this.types = types;
        this.unknownViewType = unknownViewType;
    }

    /**
     * Shows the given list itself: changes made to it through the adapter are made to that list.
     */
    public void submitData(List<T> items) {
        // Keeps the caller's list rather than a copy, and notifyDataSetChanged rebinds every
        // visible item.
        data = items;
        notifyDataSetChanged();
    }

    /** Changes the data only: the caller notifies. */
    public void addItem(int position, T item) {
        data.add(position, item);
    }

    /** Changes the data only: the caller notifies. */
    public void remove(T item) {
        // Removes the first element equal to item; because the parameter is typed T,
        // List.remove(Object) is called even for Integer items, never the index overload.
        data.remove(item);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return typeFunction.getViewType(this, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewType type = types.get(viewType);
        if (type == null) {
            if (!unknownViewType) {
                throw new IllegalStateException("View type " + viewType + " is not registered");
            }
            // Returns a holder even for an unregistered type; onBindViewHolder then finds no type
            // for it and binds nothing.
            return new ViewTypeHolder(new Space(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(type.layout, parent, false);
        return new ViewTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards an empty list so injectors always get a non-null payload list; an empty list
        // means a full bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The type comes from the holder, not the position, so the holder is bound with the type
        // it was inflated for.
        ViewType type = types.get(holder.getItemViewType());
        if (type == null || !(holder instanceof ViewTypeHolder)) {
            return;
        }
        T item = data.get(position);
        if (type.injector != null) {
            type.injector.inject(this, item, (ViewTypeHolder) holder, payloads);
        }
        // The performer runs on every bind, after the injector, so its event setup sees views
        // already filled for this item.
        if (type.performer != null) {
            type.performer.perform(this, (ViewTypeHolder) holder, item);
        }
    }
}
