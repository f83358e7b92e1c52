package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import i.a.d1.b;
import i.a.k0;
import i.a.q0;
import i.a.r0;
import i.a.x0.r;

/**
 * A single transformer that binds a source {@code Single} to the behavior component.
 *
 * @param <T> the type of the item emitted by the source
 */
public class BindLifecycleSingleTransformer<T> implements r0<T, T> {

    /**
     * Final and public, so callers can read the behavior but never replace it.
     */
    public final b<Lifecycle.Event> lifecycleBehavior;

    /**
     * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
     *
     * @throws IllegalAccessException always
     */
    public BindLifecycleSingleTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public BindLifecycleSingleTransformer(@NonNull b<Lifecycle.Event> lifecycleBehavior) {
        // Not null-checked. A null argument fails only later, inside apply.
        this.lifecycleBehavior = lifecycleBehavior;
    }


    @Override
    public q0<T> apply(k0<T> upstream) {
        return upstream.h1(lifecycleBehavior.a6(new r<Lifecycle.Event>() {
            @Override
            public boolean test(Lifecycle.Event lifecycle) throws Exception {
                // Returns false only for ON_DESTROY and true for every other lifecycle event.
                return lifecycle != Lifecycle.Event.ON_DESTROY;
            }
        }));
    }

}
