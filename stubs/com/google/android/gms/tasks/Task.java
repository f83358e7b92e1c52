/*
 * Stand-in for the Play services Tasks API (com.google.android.gms.tasks), which is not served
 * (Google's Maven only): a task that is already complete; each listener added is called on the
 * main thread, after the caller's code has run, as for a finished Firebase task.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final TResult result;
  private final Exception exception;

  Task(TResult result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
    if (isSuccessful()) {
      MAIN.post(() -> listener.onSuccess(result));
    }
    return this;
  }

  /**
   * A finished task is never canceled: the listener is not called.
   */
  public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
    return this;
  }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    MAIN.post(() -> listener.onComplete(this));
    return this;
  }
}
