/*
 * Keeps the activity's requested screen orientation in line with the device's physical rotation.
 * attach keeps a weak reference to the activity and enables one OrientationEventListener, built on
 * the first attach, which feeds readings to handleRotation. Only in mode 2 does a reading change
 * anything, through applyOrientation. That method records the value, sets it on the activity and
 * tells the callback. The shared instance holds all of this state.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.app.Activity
import android.view.OrientationEventListener
import com.android.ttcjpaysdk.base.widget.DensityUtils
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class OrientationHelper {
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Starts as 1, Android's portrait value. applyOrientation updates it even when the activity is
     * already gone.
     */
    private var requestedOrientation = 1
    private var orientationListener: OrientationEventListener? = null
    private var orientationMode = 0
    private var callback: OrientationCallback? = null

    interface OrientationCallback {
        fun onRotationChanged(rotation: Int)
        fun onOrientationApplied(orientation: Int)
    }

    companion object {
        @JvmField
        val instance = OrientationHelper()

        @JvmStatic
        fun getInstance(): OrientationHelper = instance
    }

    fun setOrientationMode(mode: Int) {
        orientationMode = mode
    }

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
        // The listener is built only once. If the activity reference has already been cleared,
        // none is made and enable is skipped.
        if (orientationListener == null) {
            createOrientationListener()
        }
        orientationListener?.enable()
    }

    private fun createOrientationListener() {
        val activity = activityRef?.get() ?: return
        orientationListener = object : OrientationEventListener(activity) {
            override fun onOrientationChanged(rotation: Int) {
                handleRotation(rotation)
            }
        }
    }

    fun getRequestedOrientation(): Int {
        return requestedOrientation
    }

    private fun applyOrientation(value: Int) {
        requestedOrientation = value
        val activity = activityRef?.get() ?: return
        activity.requestedOrientation = requestedOrientation
        callback?.onOrientationApplied(requestedOrientation)
    }

    fun handleRotation(rotation: Int) {
        callback?.onRotationChanged(rotation)
        // The callback hears every rotation, but only mode 2 goes on to change the orientation.
        if (orientationMode == 0 || orientationMode == 1) return
        if (orientationMode != 2) return

        // Outside the portrait ranges 0..45 and above 315
        if ((0 > rotation || 45 < rotation) && 315 >= rotation) {
            // Example: rotation 100 lies in 46..135 and requests 8, reverse landscape, unless that
            // is already set. Repeat readings therefore cause no repeated calls.
            if (46 <= rotation && 135 >= rotation) {
                if (requestedOrientation != 8) applyOrientation(8)
            } else if (136 <= rotation && 225 >= rotation) {
                if (requestedOrientation != 9) applyOrientation(9)
            } else if (226 <= rotation && 315 >= rotation) {
                if (requestedOrientation != 0) applyOrientation(0)
            } else if (rotation == -1) {
                val activity = activityRef?.get() ?: return
                if (DensityUtils.getScreenHeight(activity) >= DensityUtils.getScreenWidth(activity)) {
                    if (requestedOrientation != 1 && requestedOrientation != 9) applyOrientation(1)
                } else {
                    if (requestedOrientation != 0 && requestedOrientation != 8) applyOrientation(0)
                }
            } else {
                // Other negative readings end up here and fall back to portrait.
                if (requestedOrientation != 1) applyOrientation(1)
            }
        } else {
            if (requestedOrientation != 1) applyOrientation(1)
        }
    }

    fun setCallback(callback: OrientationCallback?) {
        this.callback = callback
    }
}
