/*
 * Single-method contract that shows a toast from a context, a string and an int.
 */
package com.android.ttcjpaysdk.base.callbacks;

import android.content.Context;

public interface ToastProvider {
    void showToast(Context context, String str, int i);
}
