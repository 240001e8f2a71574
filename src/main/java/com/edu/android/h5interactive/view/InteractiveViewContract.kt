/*
 * Presenter contract: hands out a view and its controller, releases them, or refreshes.
 */
package com.edu.android.h5interactive.view

import com.edu.android.h5interactive.internal.H5InteractiveController

interface InteractiveViewContract {
    fun getView(): InteractiveView
    fun getController(): H5InteractiveController
    fun release()
    fun refresh()
}
