/*
 * Adapts the adapter's untyped Injector callback into a typed one. inject casts the adapter and
 * item to T and hands them to onBindViewHolder.
 */
package com.file.explorer.foundation.adapt;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * A binder for items of one type T.
 */
public abstract class TargetInjector<T> implements RecyclerAdapter.Injector {

    @Override
    @SuppressWarnings("unchecked")
    public final void inject(RecyclerAdapter<?> adapter, Object item, ViewTypeHolder holder, List<Object> payloads) {
        // The casts are erased and unchecked. An item of another type fails with
        // ClassCastException only where the subclass uses it as a T. inject is final, so
        // subclasses can't bypass the cast.
        onBindViewHolder((RecyclerAdapter<T>) adapter, (T) item, holder, payloads);
    }

    public abstract void onBindViewHolder(RecyclerAdapter<T> adapter, T item, @NonNull ViewTypeHolder holder, List<Object> payloads);
}
