package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;

/**
 * A Completable transformer that binds a source {@code Completable} to the behavior component.
 */
public class BindLifecycleCompletableTransformer implements CompletableTransformer {

    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
     *
     * @throws IllegalAccessException always
     */
    public BindLifecycleCompletableTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public BindLifecycleCompletableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // Unlike the other bind transformers, this predicate is true only for ON_DESTROY. The last
        // lambda ignores which event arrived and always returns Completable.complete().
        return upstream.ambWith(lifecycleBehavior.filter(lifecycle->lifecycle==Lifecycle.Event.ON_DESTROY).take(1L).flatMapCompletable(lifecycle->Completable.complete()));
    }
}
