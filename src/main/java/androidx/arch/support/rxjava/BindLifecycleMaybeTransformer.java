package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.Maybe;
import io.reactivex.functions.Predicate;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;

/**
 * A Maybe transformer that binds a source {@code Maybe} to the behavior component.
 *
 * @param <T> the type of the item emitted by the source
 */
public class BindLifecycleMaybeTransformer<T>
    implements MaybeTransformer<T, T> {

  /**
   * Final, so each transformer stays tied to the one behavior given at construction.
   */
  public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

  /**
   * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
   *
   * @throws IllegalAccessException always
   */
  public BindLifecycleMaybeTransformer() throws IllegalAccessException {
    throw new IllegalAccessException();
  }

  /**
   * MaybeTransformer using the given {@code BehaviorProcessor<Lifecycle.Event>}.
   *
   * @param lifecycleBehavior A BehaviorProcessor representing the lifecycle.
   */
  public BindLifecycleMaybeTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
    // Not null-checked. A null argument surfaces later as a NullPointerException in apply.
    this.lifecycleBehavior = lifecycleBehavior;
  }

  @Override
  public MaybeSource<T> apply(Maybe<T> upstream) {
    return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
      @Override
      public boolean test(Lifecycle.Event lifecycle) throws Exception {
        // False only for ON_DESTROY. ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP and ON_ANY
        // all pass.
        return lifecycle != Lifecycle.Event.ON_DESTROY;
      }
    }));
  }
}
