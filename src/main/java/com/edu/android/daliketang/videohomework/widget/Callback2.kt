/*
 * Declares a callback with one no-argument method, onCallback.
 */
package com.edu.android.daliketang.videohomework.widget

interface Callback2 {
    fun onCallback()
}
