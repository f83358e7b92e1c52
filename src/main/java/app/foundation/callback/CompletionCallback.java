/*
 * Lets subclasses skip onSubscribe; the Disposable is dropped, so the callback itself cannot
 * cancel the work it observes.
 */
package app.foundation.callback;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * A CompletableObserver that only needs onComplete and onError.
 */
public abstract class CompletionCallback implements CompletableObserver {

  @Override
  public void onSubscribe(Disposable d) {
  }
}
