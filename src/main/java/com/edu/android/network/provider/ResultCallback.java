package com.edu.android.network.provider;

/**
 * Answer of a request made for a caller that is not reactive: exactly one of the two is called.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
