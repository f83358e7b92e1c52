package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import i.a.b0;
import i.a.e1.b;
import i.a.g0;
import i.a.h0;
import i.a.i_2;
import i.a.j_2;
import i.a.k0;
import i.a.l_2;
import i.a.q0;
import i.a.r;
import i.a.r0;
import i.a.s;
import i.a.s0.d.a;
import i.a.t0.f_2;
import i.a.y;
import i.a.z;

import p.e.c_2;

/**
 * RxJava lifecycle helper. You can use {@link RxLifecycle} to bind sources to the lifecycle of a
 * {@link LifecycleComponent} like this:
 * <pre>
 * RxLifecycle.bind(lifecycleComponent).withObservable()
 * </pre>
 * A bound source completes once the lifecycle emits {@code ON_DESTROY}.
 */
public class RxLifecycle {

  /**
   * These dispatcher classes have no fields, so each shared instance can be reused for every
   * element type.
   */
  public static final SingleDispatcherTransformer<?> SINGLE_DISPATCHER = new SingleDispatcherTransformer<>();
  public static final ObservableDispatchTransformer<?> OBSERVABLE_DISPATCHER = new ObservableDispatchTransformer<>();
  public static final CompletableDispatcherTransformer COMPLETABLE_DISPATCHER = new CompletableDispatcherTransformer();

  public final LifecyclePublisher lifecyclePublisher;

  /**
   * The unchecked cast changes only the compile-time type parameter. The same SINGLE_DISPATCHER
   * object is returned on every call.
   */
  public static <T> r0<T, T> applySchedulerSingle() {
    //noinspection unchecked
    return (r0<T, T>) SINGLE_DISPATCHER;
  }

  public static <T> ObservableDispatchTransformer<T> applySchedulerObservable() {
    //noinspection unchecked
    return (ObservableDispatchTransformer<T>) OBSERVABLE_DISPATCHER;
  }

  /**
   * Unlike the Single, Observable and Completable helpers, this one and applySchedulerMaybe create
   * a new transformer on each call.
   */
  public static <T> FlowDispatcherTransformer<T> applySchedulerFlow() {
    return new FlowDispatcherTransformer<T>();
  }

  public static CompletableDispatcherTransformer applySchedulerCompletable() {
    return COMPLETABLE_DISPATCHER;
  }

  public static <T> MaybeDispatcherTransformer<T> applySchedulerMaybe() {
    return new MaybeDispatcherTransformer<T>();
  }

  public RxLifecycle() throws IllegalAccessException {
    throw new IllegalAccessException();
  }

  /**
   * Not null-checked. A null publisher fails only when an as* or with* method calls getBehavior.
   */
  public RxLifecycle(@NonNull LifecyclePublisher lifecyclePublisher) {
    this.lifecyclePublisher = lifecyclePublisher;
  }

  /**
   * Create a new instance of {@link RxLifecycle} using the provided lifecycle component.
   *
   * @param lifecycleComponent The lifecycle component.
   */
  public static RxLifecycle bind(LifecycleComponent lifecycleComponent) {
    // A null component throws NullPointerException here, before any instance is created.
    return new RxLifecycle(lifecycleComponent.getLifeCyclePublisher());
  }

  public b0<Lifecycle.Event> asObservable() {
    return lifecyclePublisher.getBehavior().P7();
  }

  /**
   * Returns getBehavior's result directly, with no conversion, so callers receive that same
   * object.
   */
  public l_2<Lifecycle.Event> asFlowable() {
    return lifecyclePublisher.getBehavior();
  }

  /**
   * Each with* call asks the publisher for its behavior again. Every transformer uses whatever
   * getBehavior returns at that moment.
   */
  public j_2 withCompletable() {
    return new BindLifecycleCompletableTransformer(lifecyclePublisher.getBehavior());
  }

  public <T> r<T, T> withFlowable() {
    return new BindLifecycleFlowableTransformer<T>(lifecyclePublisher.getBehavior());
  }

  public <T> z<T, T> withMaybe() {
    return new BindLifecycleMaybeTransformer<T>(lifecyclePublisher.getBehavior());
  }

  public <T> h0<T, T> withObservable() {
    return new BindLifecycleObservableTransformer<>(lifecyclePublisher.getBehavior());
  }

  public <T> r0<T, T> withSingle() {
    return new BindLifecycleSingleTransformer<>(lifecyclePublisher.getBehavior());
  }

  public static class SingleDispatcherTransformer<T> implements r0<T, T> {
    @Override
    public q0<T> apply(k0<T> upstream) {
      // All five dispatchers pass b.d() to the first call and a.c() to the second. Keep them
      // matching when editing one.
      return upstream.d1(b.d()).I0(a.c());
    }
  }

  public static class ObservableDispatchTransformer<T> implements h0<T, T> {
    @Override
    public g0<T> apply(@f_2 b0<T> upstream) {
      return upstream.J5(b.d()).b4(a.c());
    }
  }

  public static class CompletableDispatcherTransformer implements j_2 {
    @Override
    public i_2 apply(i.a.c_2 upstream) {
      return upstream.K0(b.d()).o0(a.c());
    }
  }

  public static class FlowDispatcherTransformer<T> implements r<T, T> {
    @Override
    public c_2<T> apply(l_2<T> upstream) {
      return upstream.o6(b.d()).o4(a.c());
    }
  }

  public static class MaybeDispatcherTransformer<T> implements z<T, T> {
    @Override
    public y<T> apply(s<T> upstream) {
      return upstream.s1(b.d()).Q0(a.c());
    }
  }
}
