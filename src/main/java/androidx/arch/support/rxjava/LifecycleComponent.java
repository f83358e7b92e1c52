/*
 * Exposes a component's LifecyclePublisher so its lifecycle events can be observed.
 */
package androidx.arch.support.rxjava;

/**
 * Something with a lifecycle that {@link RxLifecycle#bind} can bind sources to.
 */
public interface LifecycleComponent {

  LifecyclePublisher getLifeCyclePublisher();
}
