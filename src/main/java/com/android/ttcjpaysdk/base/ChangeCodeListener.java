/*
 * Callback interface notified with an integer code through its single method.
 */
package com.android.ttcjpaysdk.base;

public interface ChangeCodeListener {
    void onChangeCode(int code);
}
