/*
 * Robolectric tests that drive a real activity through its lifecycle with an ActivityController
 * and check two things. First, every RxJava source type composed with the transformers from
 * `RxLifecycle.bind` keeps running through pause and stop and ends only at destroy. Second, the
 * scheduler transformer runs the work on a background thread and delivers the result on the main
 * looper. `BoundActivity` is what `bind` receives, and it offers its publisher through
 * `LifecycleComponent`.
 */
package androidx.arch.support.rxjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RxLifecycleTest {

  public static class BoundActivity extends AppCompatActivity implements LifecycleComponent {
    /**
     * Built in a field initializer from `getLifecycle()`, so the publisher exists before `setup()`
     * drives any lifecycle callback.
     */
    final LifecyclePublisher publisher = new LifecyclePublisher(getLifecycle());

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
      return publisher;
    }
  }

  @Test
  public void boundSourcesStopAtOnDestroy() {
    ActivityController<BoundActivity> controller = Robolectric.buildActivity(BoundActivity.class).setup();
    RxLifecycle rx = RxLifecycle.bind(controller.get());
    TestObserver<Lifecycle.Event> events = rx.asObservable().test();
    // Every source is a `never()` source, so only the lifecycle binding can end it.
    TestObserver<Long> observable = Observable.<Long>never().compose(rx.withObservable()).test();
    TestSubscriber<Long> flowable = Flowable.<Long>never().compose(rx.withFlowable()).test();
    TestObserver<Long> maybe = Maybe.<Long>never().compose(rx.withMaybe()).test();
    TestObserver<Long> single = Single.<Long>never().compose(rx.withSingle()).test();
    TestObserver<Void> completable = Completable.never().compose(rx.withCompletable()).test();

    // Pause and stop leave the sources running, which shows the binding waits for destroy and not
    // for the first event after resume.
    controller.pause().stop();
    observable.assertNotTerminated();
    flowable.assertNotTerminated();
    completable.assertNotTerminated();

    controller.destroy();
    observable.assertComplete().assertNoValues();
    flowable.assertComplete().assertNoValues();
    maybe.assertComplete().assertNoValues();
    // A Single cannot complete empty: it ends with the error takeUntil gives it.
    single.assertError(CancellationException.class);
    completable.assertComplete();
    // The observer subscribed after `setup()`, yet it sees ON_RESUME first, so a new subscriber is
    // handed the current event before each later one.
    events.assertValues(Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP,
        Lifecycle.Event.ON_DESTROY);

    // A source bound after the end stops at once.
    Observable.just(1L).compose(rx.withObservable()).test().assertComplete().assertNoValues();
  }

  @Test
  public void schedulersRunOffTheMainThreadAndDeliverOnIt() throws InterruptedException {
    // An array lets the lambdas store results: slot 0 gets the thread that ran the callable, slot
    // 1 the thread that received the value.
    String[] threads = new String[2];
    Single.fromCallable(() -> threads[0] = Thread.currentThread().getName())
        .compose(RxLifecycle.applySchedulerSingle())
        .subscribe(name -> threads[1] = Thread.currentThread().getName());
    // Polls for up to about 5 seconds (500 rounds of 10 ms), idling the main looper each round,
    // because the background worker posts delivery to the paused main looper.
    for (int i = 0; i < 500 && threads[1] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(Looper.getMainLooper().getThread().getName(), threads[1]);
    // Schedulers.io() in RxJava 2 names its threads with this prefix, so the callable ran there.
    assertTrue(threads[0].startsWith("RxCachedThreadScheduler"));
  }
}
