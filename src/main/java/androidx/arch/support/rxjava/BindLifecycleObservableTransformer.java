package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;

/**
 * An observable transformer that binds a source {@code Observable} to the behavior component.
 *
 * @param <T> the type of the items emitted by the source
 */
public class BindLifecycleObservableTransformer<T>
    implements ObservableTransformer<T, T> {

  /**
   * Final, so the transformer always uses the behavior passed to its constructor.
   */
  public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

  /**
   * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
   *
   * @throws IllegalAccessException always
   */
  public BindLifecycleObservableTransformer() throws IllegalAccessException {
    throw new IllegalAccessException();
  }

  /**
   * ObservableTransformer using the given {@code BehaviorProcessor<Lifecycle.Event>}.
   *
   * @param lifecycleBehavior A BehaviorProcessor representing the lifecycle.
   */
  public BindLifecycleObservableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
    // @NonNull is not enforced here. A null behavior throws NullPointerException only when apply
    // dereferences it.
    this.lifecycleBehavior = lifecycleBehavior;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    return upstream.takeUntil(
        lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
          @Override
          public boolean test(Lifecycle.Event lifecycle) throws Exception {
            // ON_DESTROY is the single event that makes this return false. All other events, in
            // any order, return true.
            return lifecycle != Lifecycle.Event.ON_DESTROY;
          }
        }).toObservable()
    );
  }
}
