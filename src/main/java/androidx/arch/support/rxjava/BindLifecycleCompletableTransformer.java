package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import i.a.c_2;
import i.a.d1.b;
import i.a.i_2;
import i.a.j_2;

/**
 * A Completable transformer that binds a source {@code Completable} to the behavior component.
 */
public class BindLifecycleCompletableTransformer implements j_2 {

    public final b<Lifecycle.Event> lifecycleBehavior;

    /**
     * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
     *
     * @throws IllegalAccessException always
     */
    public BindLifecycleCompletableTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public BindLifecycleCompletableTransformer(@NonNull b<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    @Override
    public i_2 apply(c_2 upstream) {
        // Unlike the other bind transformers, this predicate is true only for ON_DESTROY. The last
        // lambda ignores which event arrived and always returns c_2.t().
        return upstream.h(lifecycleBehavior.q2(lifecycle->lifecycle==Lifecycle.Event.ON_DESTROY).H6(1L).G2(lifecycle->c_2.t()));
    }
}
