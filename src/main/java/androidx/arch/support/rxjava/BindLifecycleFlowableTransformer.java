package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import i.a.d1.b;
import i.a.l_2;
import i.a.r;

import p.e.c_2;

/**
 * A Flowable transformer that binds a source {@code Flowable} to the behavior component.
 *
 * @param <T> the type of the items emitted by the source
 */
public class BindLifecycleFlowableTransformer<T> implements r<T, T> {

  public final b<Lifecycle.Event> lifecycleBehavior;

  /**
   * A no-arg constructor that fails explicitly, since a lifecycle behavior is required.
   *
   * @throws IllegalAccessException always
   */
  public BindLifecycleFlowableTransformer() throws IllegalAccessException {
    throw new IllegalAccessException();
  }

  public BindLifecycleFlowableTransformer(@NonNull b<Lifecycle.Event> lifecycleBehavior) {
    this.lifecycleBehavior = lifecycleBehavior;
  }

  @Override
  public c_2<T> apply(l_2<T> upstream) {
    return upstream.U6(lifecycleBehavior.a6(new i.a.x0.r<Lifecycle.Event>() {
      @Override
      public boolean test(Lifecycle.Event lifecycle) throws Exception {
        // ON_DESTROY is the only event that fails this test. Every other event passes, including a
        // repeated one.
        return lifecycle != Lifecycle.Event.ON_DESTROY;
      }
    }));
  }
}
