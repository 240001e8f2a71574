/*
 * Sizes Lottie's composition cache from device memory, but only when the room settings turn on
 * lottieCacheOptimize. Total RAM is read through ActivityManager using the ClassroomConfig2
 * context, and the measured total or the error text is logged.
 */
package com.edu.classroom.base.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.airbnb.lottie.LottieCompositionFactory
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.LogHolder
import com.edu.classroom.base.settings.CoreSettingsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object CacheSizeConfigurator {
    @SuppressLint("CheckResult")
    fun adjustMaxCacheSize() {
        if (PatchProxy
                .proxy(emptyArray<Any>(), this, redirectPatch, false, 24501).isSupported
        ) {
            return
        }
        // Any exception from reading settings, looking up the system service or the cast is caught
        // and only logged, so callers never see it.
        try {
            val settings = CoreSettingsManager.getSettings()
            if (settings.roomSettings()?.lottieCacheOptimize == true) {
                val memoryInfo =
                        ActivityManager.MemoryInfo()
                val activityManager = ClassroomConfig2.get().context
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.getMemoryInfo(memoryInfo)
                // The threshold is 4 GiB expressed in bytes: a 3 GiB device gets a cache of 1,
                // while a device with exactly 4 GiB or 6 GiB gets 2.
                if (memoryInfo.totalMem < 4294967296L) {
                    LottieCompositionFactory.setMaxCacheSize(1)
                } else {
                    LottieCompositionFactory.setMaxCacheSize(2)
                }
                LogHolder.i("setMaxCacheSize Success: ${memoryInfo.totalMem}")
            }
        } catch (e: Exception) {
            LogHolder.e("setMaxCacheSize Error:${e.message}")
        }
    }

    private var redirectPatch: ChangeQuickRedirect? = null
}
