package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import i.a.d1.b;
import i.a.s;
import i.a.x0.r;
import i.a.y;
import i.a.z;

/**
 * A Maybe transformer that binds a source {@code Maybe} to the behavior component.
 *
 * @param <T> the type of the item emitted by the source
 */
public class BindLifecycleMaybeTransformer<T>
    implements z<T, T> {

  /**
   * Final, so each transformer stays tied to the one behavior given at construction.
   */
  public final b<Lifecycle.Event> lifecycleBehavior;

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
  public BindLifecycleMaybeTransformer(@NonNull b<Lifecycle.Event> lifecycleBehavior) {
    // Not null-checked. A null argument surfaces later as a NullPointerException in apply.
    this.lifecycleBehavior = lifecycleBehavior;
  }

  @Override
  public y<T> apply(s<T> upstream) {
    return upstream.x1(lifecycleBehavior.a6(new r<Lifecycle.Event>() {
      @Override
      public boolean test(Lifecycle.Event lifecycle) throws Exception {
        // False only for ON_DESTROY. ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP and ON_ANY
        // all pass.
        return lifecycle != Lifecycle.Event.ON_DESTROY;
      }
    }));
  }
}
