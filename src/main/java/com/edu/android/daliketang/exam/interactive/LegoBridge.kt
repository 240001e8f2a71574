/*
 * Starts LegoManager with a callback that supplies app name, id, channel, device id and
 * test-environment value, fetches packages over HTTP, and forwards monitoring data and analytics
 * events.
 */
package com.edu.android.daliketang.exam.interactive

import com.bytedance.framwork.core.monitor.c
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.legobase.LegoDepend
import com.edu.android.legobase.LegoManager
import com.edu.android.utils.AppInfoHelper
import com.ss.android.common.util.HttpUtils
import org.json.JSONObject

object LegoBridge {

    private val callback = LegoCallback()

    /**
     * This runs once, on the first access to the object, before any member call returns.
     */
    init {
        LegoManager.init(AppInfoHelper.application,callback)
    }
    /**
     * Has an empty body; calling it only forces the init block above to run.
     */
    fun prepare(){
    }

    private class LegoCallback : LegoDepend() {
        override fun getAppName(): String = BaseApplication.getInstance().packageName

        override fun getAppId(): String = AppInfoHelper.appId

        override fun getChannel(): String = AppProperties.getInstance().channel

        override fun getDeviceId(): String = AppInfoHelper.serverDeviceId

        /**
         * Returns the result of a blocking GET on the given URL; the type argument is not used.
         */
        override fun getPackagePath(type: Int, url: String): String = HttpUtils.executeGet(Int.MAX_VALUE, url)

        override fun getTtEnv(): String{
            // Reads the X-TT-ENV entry from the project-mode preferences; a missing or null value
            // becomes an empty string.
            return PreferenceStore.getProjectModePrefs(BaseApplication.getInstance()).getString("X-TT-ENV", "") ?: ""
        }

        override fun reportMonitor(serviceName: String, category: JSONObject, metric: JSONObject, extra: JSONObject) {
            c.a(serviceName, category, metric, extra)
        }

        override fun onEvent(event: String, value: JSONObject) {
            TeaEventSender.sendEvent(event, value)
        }

        /**
         * Always reports false to LegoManager.
         */
        override fun isEnabled(): Boolean = false
    }
}
