package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

/**
 * A Flowable transformer that binds a source {@code Flowable} to the behavior component.
 *
 * @param <T> the type of the items emitted by the source
 */
public class BindLifecycleFlowableTransformer<T> implements FlowableTransformer<T, T> {

  public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

  /**
   * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
   *
   * @throws IllegalAccessException always
   */
  public BindLifecycleFlowableTransformer() throws IllegalAccessException {
    throw new IllegalAccessException();
  }

  public BindLifecycleFlowableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
    this.lifecycleBehavior = lifecycleBehavior;
  }

  @Override
  public Publisher<T> apply(Flowable<T> upstream) {
    return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
      @Override
      public boolean test(Lifecycle.Event lifecycle) throws Exception {
        // ON_DESTROY is the only event that fails this test. Every other event passes, including a
        // repeated one.
        return lifecycle != Lifecycle.Event.ON_DESTROY;
      }
    }));
  }
}
