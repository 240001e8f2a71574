/*
 * Hooks Lottie bitmap loading into monitoring. installCallback registers one listener object with
 * BitmapDelegate, and from then on every state change is reported as a load_result event under
 * lottie_image_finder. On the local channel the same listener also turns a failed state into a
 * thrown RuntimeException and logs every other state, so load problems show up at once.
 */
package com.edu.android.common.thirdsdk.helper

import com.bytedance.common.utility.Logger
import com.edu.android.common.flavor.AppProperties
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.assets.lottie.bitmap.delegate.BitmapDelegate
import com.edu.assets.lottie.bitmap.delegate.listener.DelegateCallback
import com.edu.assets.lottie.bitmap.delegate.listener.State
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

object LottieMonitor {
    /**
     * Read by PatchProxy; when a patch handles a call, the method returns before its own body
     * runs.
     */
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun installCallback() {
        if (PatchProxy.proxy(arrayOf<Any?>(), null, redirect, true, 2053).isSupported) {
            return
        }
        BitmapDelegate.setCallback(LottieLoadListener)
    }

    private object LottieLoadListener : DelegateCallback {
        @JvmField
        var redirect: ChangeQuickRedirect? = null

        override fun onStateChanged(state: State, extra: JSONObject) {
            if (PatchProxy.proxy(arrayOf<Any?>(state, extra), this, redirect, false, 2054).isSupported) {
                return
            }
            // JSONException is caught only around the report, so a bad category or extra still
            // lets the local-channel checks below run.
            try {
                MonitorReporter.report(
                        "lottie_image_finder",
                        MonitorEvent.Builder("load_result")
                                .setCategory(JSONObject().put("state", state.name))
                                .setExtra(extra)
                                .build()
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if ("local" == AppProperties.getInstance().channel) {
                if (state === State.failed) {
                    throw RuntimeException("lottie资源加载出现错误：$extra")
                }

                Logger.v("LottieMonitorHelper", "lottie加载资源：$extra")
            }
        }
    }
}
