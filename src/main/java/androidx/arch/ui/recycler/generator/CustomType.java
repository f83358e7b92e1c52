/*
 * Collects a layout, injector and performer for each view type and hands them, with the user's
 * position-to-type function, to a new RecyclerAdapter. Each type(n) call starts a fresh Type whose
 * setters fill one ViewType. Only save() puts that ViewType into the shared SparseArray, so a Type
 * that is never saved is dropped, and saving the same number twice keeps the later spec. adapt()
 * passes a clone of the array, so saves made after it do not reach adapters already built.
 */
package androidx.arch.ui.recycler.generator;

import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

/**
 * Builds a {@link RecyclerAdapter} whose view types the user's function picks by position:
 * {@code CustomType.user(fn).type(1).layout(...).injector(...).performer(...).save()...adapt()}.
 */
public final class CustomType {

    private final RecyclerAdapter.ViewTypeFunction function;
    private final SparseArray<RecyclerAdapter.ViewType> types = new SparseArray<>();
    /**
     * Off unless enableUnknownViewType() is called, and read only by adapt(), so it must be set
     * before then.
     */
    private boolean unknownViewType;

    private CustomType(RecyclerAdapter.ViewTypeFunction function) {
        this.function = function;
    }

    public static CustomType user(RecyclerAdapter.ViewTypeFunction function) {
        return new CustomType(function);
    }

    public Type type(int viewType) {
        return new Type(viewType);
    }

    /** View types with no registration get an empty view instead of an error. */
    public CustomType enableUnknownViewType() {
        unknownViewType = true;
        return this;
    }

    public <T> RecyclerAdapter<T> adapt() {
        return new RecyclerAdapter<>(function, types.clone(), unknownViewType);
    }

    public final class Type {
        private final int viewType;
        /**
         * The setters fill this in place; any setter that is not called leaves its field at the
         * ViewType default.
         */
        private final RecyclerAdapter.ViewType spec = new RecyclerAdapter.ViewType();

        Type(int viewType) {
            this.viewType = viewType;
        }

        public Type layout(@LayoutRes int layout) {
            spec.layout = layout;
            return this;
        }

        public Type injector(RecyclerAdapter.Injector injector) {
            spec.injector = injector;
            return this;
        }

        public Type performer(RecyclerAdapter.Performer performer) {
            spec.performer = performer;
            return this;
        }

        public CustomType save() {
            types.put(viewType, spec);
            return CustomType.this;
        }
    }
}
