package com.edu.daliketang.camera

import android.os.Build
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/** The camera screen's stop hook, as the other screens' stop hooks: stop, then run the pending pre-draw. */
object CameraLifecycleHelper {

    @JvmStatic
    fun onActivityStop(activity: CameraActivity) {
        activity.superOnStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                }
            } catch (t: Throwable) {
            }
        }
    }
}
