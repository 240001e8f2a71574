/*
 * Retries GeckoUpdater.startUpdate on each tick until the updater marks itself updated, then
 * cancels itself. If time runs out first, onFinish reports init status 1.
 */
package com.edu.classroom.base.gecko

import android.os.CountDownTimer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UpdateCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        if (PatchProxy.proxy(arrayOf(millisUntilFinished), this, changeQuickRedirect, false, 23497).isSupported) {
            return
        }
        // Once updated is set, startUpdate would only return early, so the timer stops instead of
        // ticking on.
        if (GeckoUpdater.isUpdated) {
            cancel()
        } else {
            GeckoUpdater.startUpdate()
        }
    }

    override fun onFinish() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23498).isSupported) {
            return
        }
        // Status 1 is sent only when every retry ended without a usable config.
        if (!GeckoUpdater.isUpdated) {
            GeckoMonitor.reportInitResult(1)
        }
        cancel()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
