/*
 * Callback pair for a confirmation choice: sure or cancel.
 */
package com.edu.android.daliketang.course.callback;

public interface ConfirmListener {

    void onSure();
    void onCancel();
}
