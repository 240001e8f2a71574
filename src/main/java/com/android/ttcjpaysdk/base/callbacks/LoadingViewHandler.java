/*
 * Contract for building a loading view of type T, then showing and hiding it.
 */
package com.android.ttcjpaysdk.base.callbacks;

import android.content.Context;

public interface LoadingViewHandler<T> {
    T initLoadingView(Context context, String str);

    void onHide(T t);

    void onShow(T t);
}
