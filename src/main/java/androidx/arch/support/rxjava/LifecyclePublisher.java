/*
 * Bridges an androidx Lifecycle into RxJava: the observer registered at construction pushes every
 * event into a BehaviorProcessor, which gives late subscribers the latest event first.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.processors.BehaviorProcessor;

/**
 * Publishes the events of the lifecycle it observes to a behavior that replays the latest one.
 */
public class LifecyclePublisher implements LifecycleEventObserver {

  private final BehaviorProcessor<Lifecycle.Event> behavior = BehaviorProcessor.create();

  public LifecyclePublisher(@NonNull Lifecycle lifecycle) {
    // The lifecycle replays catch-up events to a new observer, so a publisher built after onResume
    // still emits ON_CREATE, ON_START and ON_RESUME.
    lifecycle.addObserver(this);
  }

  public BehaviorProcessor<Lifecycle.Event> getBehavior() {
    return behavior;
  }

  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    behavior.onNext(event);
  }
}
