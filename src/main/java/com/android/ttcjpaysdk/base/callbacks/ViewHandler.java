/*
 * Generic contract that creates a view of type T from a context and string, then displays or
 * removes it.
 */
package com.android.ttcjpaysdk.base.callbacks;

import android.content.Context;

public interface ViewHandler<T> {
    T create(Context context, String str);

    void display(T t);

    void remove(T t);
}
