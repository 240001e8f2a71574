/*
 * Decides what follows a finished video homework exercise. showCoinReward opens a gold reward
 * dialog and sends the exercise_finish_window_show event when the coin count is positive.
 * Otherwise it calls com.bytedance.router.h.a with the content route and refresh_type 1 after a
 * short delay, and the dialog's callback makes that same call. onStop hands control to
 * VideoHomeworkEditHook, and stopSuper exposes the base onStop.
 */
package com.edu.android.daliketang.videohomework

import android.os.Handler
import com.bytedance.router.annotation.RouteUri
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.exam.dialog.GoldRewardDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//video_homework/edit")
class VideoHomeworkEditActivity : AbsVideoHomeworkEditActivity() {
    private var goldRewardDialog: GoldRewardDialog? = null

    /**
     * A count of zero or less skips both the dialog and the event. For example, 0 posts the route
     * call 200 ms later on a Handler bound to the calling thread's looper.
     */
    override fun showCoinReward(exerciseFullCoinCount: Int) {
        if (PatchProxy.proxy(arrayOf(exerciseFullCoinCount), this, changeQuickRedirect, false, 15914).isSupported) {
            return
        }
        if (exerciseFullCoinCount > 0) {
            showGoldRewardDialog(exerciseFullCoinCount)
            TeaEventSender.sendEvent("exercise_finish_window_show", HomeworkParams.getInstance().toRequestMap())
        } else {
            Handler().postDelayed({
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15921).isSupported) return@postDelayed
                com.bytedance.router.h.a(this, "//video_homework/content")
                        .a("refresh_type", 1).a()
            }, 200)
        }
    }

    private fun showGoldRewardDialog(coinCount: Int) {
        if (PatchProxy.proxy(arrayOf(coinCount), this, changeQuickRedirect, false, 15915).isSupported) {
            return
        }
        if (isFinishing) {
            return
        }
        // Returning while a dialog is still showing keeps repeated calls from stacking a second
        // dialog over the first.
        if (goldRewardDialog != null && goldRewardDialog!!.isShowing) {
            return
        }

        goldRewardDialog = GoldRewardDialog(this, coinCount, GoldRewardDialog.Type.ONTIME) {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15922).isSupported) return@GoldRewardDialog
            com.bytedance.router.h.a(this, "//video_homework/content")
                    .a("refresh_type", 1).a()
        }

        goldRewardDialog?.show()
    }

    /**
     * Exposes the base onStop, which the onStop override below never calls itself.
     */
    fun stopSuper() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15919).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * Stop handling goes wholly to VideoHomeworkEditHook with this activity; the base onStop is
     * not called here.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15918).isSupported) {
            return
        }
        VideoHomeworkEditHook.onStopHook(this)
    }

    companion object {
        /**
         * Read by every PatchProxy check in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
