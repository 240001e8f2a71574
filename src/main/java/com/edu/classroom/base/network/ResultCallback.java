/*
 * Callback pair for a result: onSuccess receives the value and onError receives the failure.
 */
package com.edu.classroom.base.network;

public interface ResultCallback<T> {
  void onSuccess(T result);

  void onError(Throwable throwable);
}
