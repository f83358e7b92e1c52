/*
 * Lets subclasses skip onSubscribe for a Maybe; the Disposable is dropped, so the callback itself
 * cannot cancel its source.
 */
package app.foundation.callback;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * A MaybeObserver that only needs onSuccess, onComplete and onError.
 */
public abstract class ResultCallback<T> implements MaybeObserver<T> {

  @Override
  public void onSubscribe(Disposable d) {
  }
}
