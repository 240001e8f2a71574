/*
 * Callback reporting whether a version check found an update.
 */
package com.edu.android.daliketang.update;

public interface UpdateCheckListener {

    void onVersionChecked(boolean needUpdate);
}
