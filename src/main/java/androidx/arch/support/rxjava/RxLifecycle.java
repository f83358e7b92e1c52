/*
 * Provides two kinds of RxJava helpers. Static dispatcher transformers subscribe upstream on the
 * io scheduler and deliver results on the Android main thread. Per-instance transformers end a
 * source once the wrapped LifecyclePublisher's behavior processor emits ON_DESTROY. bind() takes
 * the publisher from a LifecycleComponent, and each with* method hands that publisher's processor
 * to the matching BindLifecycle transformer.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.FlowableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;

import org.reactivestreams.Publisher;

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
   * The Single, Observable and Completable dispatchers are shared single instances. They hold no
   * fields, so one object serves every type argument through the unchecked casts in the apply
   * methods below.
   */
  public static final SingleDispatcherTransformer<?> SINGLE_DISPATCHER = new SingleDispatcherTransformer<>();
  public static final ObservableDispatchTransformer<?> OBSERVABLE_DISPATCHER = new ObservableDispatchTransformer<>();
  public static final CompletableDispatcherTransformer COMPLETABLE_DISPATCHER = new CompletableDispatcherTransformer();

  /**
   * Every as* and with* call reads the processor through getBehavior(), so the processor is
   * fetched fresh each time rather than kept on this object.
   */
  public final LifecyclePublisher lifecyclePublisher;

  /**
   * The cast only changes the generic type, and apply adds scheduler operators without ever
   * inspecting items, so any T works with the shared instance.
   */
  public static <T> SingleTransformer<T, T> applySchedulerSingle() {
    //noinspection unchecked
    return (SingleTransformer<T, T>) SINGLE_DISPATCHER;
  }

  public static <T> ObservableDispatchTransformer<T> applySchedulerObservable() {
    //noinspection unchecked
    return (ObservableDispatchTransformer<T>) OBSERVABLE_DISPATCHER;
  }

  /**
   * Unlike the Single, Observable and Completable variants, the Flowable and Maybe dispatchers are
   * built anew on every call.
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

  /**
   * Always throws, so an RxLifecycle cannot be created without a publisher.
   */
  public RxLifecycle() throws IllegalAccessException {
    throw new IllegalAccessException();
  }

  public RxLifecycle(@NonNull LifecyclePublisher lifecyclePublisher) {
    this.lifecyclePublisher = lifecyclePublisher;
  }

  /**
   * Create a new instance of {@link RxLifecycle} using the provided lifecycle component.
   *
   * @param lifecycleComponent The lifecycle component.
   */
  public static RxLifecycle bind(LifecycleComponent lifecycleComponent) {
    // The publisher is read once, at bind time; a null component fails here with
    // NullPointerException.
    return new RxLifecycle(lifecycleComponent.getLifeCyclePublisher());
  }

  /**
   * The conversion drops backpressure. Because the source is a BehaviorProcessor, each new
   * subscriber first receives the latest event, if one has been emitted.
   */
  public Observable<Lifecycle.Event> asObservable() {
    return lifecyclePublisher.getBehavior().toObservable();
  }

  /**
   * Returns the processor itself, typed as a Flowable, rather than a wrapped view.
   */
  public Flowable<Lifecycle.Event> asFlowable() {
    return lifecyclePublisher.getBehavior();
  }

  /**
   * Each with* call builds a new transformer around the processor. Since the processor replays its
   * latest event, a source bound after ON_DESTROY was emitted ends as soon as it is subscribed.
   */
  public CompletableTransformer withCompletable() {
    return new BindLifecycleCompletableTransformer(lifecyclePublisher.getBehavior());
  }

  public <T> FlowableTransformer<T, T> withFlowable() {
    return new BindLifecycleFlowableTransformer<T>(lifecyclePublisher.getBehavior());
  }

  public <T> MaybeTransformer<T, T> withMaybe() {
    return new BindLifecycleMaybeTransformer<T>(lifecyclePublisher.getBehavior());
  }

  public <T> ObservableTransformer<T, T> withObservable() {
    return new BindLifecycleObservableTransformer<>(lifecyclePublisher.getBehavior());
  }

  public <T> SingleTransformer<T, T> withSingle() {
    return new BindLifecycleSingleTransformer<>(lifecyclePublisher.getBehavior());
  }

  /**
   * Subscribing on io moves upstream work off the caller's thread, and observeOn then switches
   * each signal back to the main thread before downstream sees it.
   */
  public static class SingleDispatcherTransformer<T> implements SingleTransformer<T, T> {
    @Override
    public SingleSource<T> apply(Single<T> upstream) {
      // All five dispatchers pass Schedulers.io() to subscribeOn and AndroidSchedulers.mainThread()
      // to observeOn. Keep them matching when editing one.
      return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
  }

  public static class ObservableDispatchTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(@io.reactivex.annotations.NonNull Observable<T> upstream) {
      return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
  }

  public static class CompletableDispatcherTransformer implements CompletableTransformer {
    @Override
    public CompletableSource apply(Completable upstream) {
      return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
  }

  public static class FlowDispatcherTransformer<T> implements FlowableTransformer<T, T> {
    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
      return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
  }

  public static class MaybeDispatcherTransformer<T> implements MaybeTransformer<T, T> {
    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
      return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
  }
}
