package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Predicate;

/**
 * A single transformer that binds a source {@code Single} to the behavior component.
 *
 * @param <T> the type of the item emitted by the source
 */
public class BindLifecycleSingleTransformer<T> implements SingleTransformer<T, T> {

    /**
     * Final and public, so callers can read the behavior but never replace it.
     */
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
     *
     * @throws IllegalAccessException always
     */
    public BindLifecycleSingleTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public BindLifecycleSingleTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        // Not null-checked. A null argument fails only later, inside apply.
        this.lifecycleBehavior = lifecycleBehavior;
    }


    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
            @Override
            public boolean test(Lifecycle.Event lifecycle) throws Exception {
                // Returns false only for ON_DESTROY and true for every other lifecycle event.
                return lifecycle != Lifecycle.Event.ON_DESTROY;
            }
        }));
    }

}
