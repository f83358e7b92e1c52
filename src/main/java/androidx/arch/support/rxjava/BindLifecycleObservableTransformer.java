package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import i.a.b0;
import i.a.d1.b;
import i.a.g0;
import i.a.h0;
import i.a.x0.r;

/**
 * An observable transformer that binds a source {@code Observable} to the behavior component.
 *
 * @param <T> the type of the items emitted by the source
 */
public class BindLifecycleObservableTransformer<T>
    implements h0<T, T> {

  /**
   * Final, so the transformer always uses the behavior passed to its constructor.
   */
  public final b<Lifecycle.Event> lifecycleBehavior;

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
  public BindLifecycleObservableTransformer(@NonNull b<Lifecycle.Event> lifecycleBehavior) {
    // @NonNull is not enforced here. A null behavior throws NullPointerException only when apply
    // dereferences it.
    this.lifecycleBehavior = lifecycleBehavior;
  }

  @Override
  public g0<T> apply(b0<T> upstream) {
    return upstream.m6(
        lifecycleBehavior.a6(new r<Lifecycle.Event>() {
          @Override
          public boolean test(Lifecycle.Event lifecycle) throws Exception {
            // ON_DESTROY is the single event that makes this return false. All other events, in
            // any order, return true.
            return lifecycle != Lifecycle.Event.ON_DESTROY;
          }
        }).P7()
    );
  }
}
