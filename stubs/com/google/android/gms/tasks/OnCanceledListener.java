/*
 * Stand-in for the Play services Tasks API (com.google.android.gms.tasks).
 */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
  void onCanceled();
}
