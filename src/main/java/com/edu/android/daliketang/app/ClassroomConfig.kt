/*
 * Builds a PluginContext from the given Android context, with a monitor and an app-property
 * provider, then hands it to PluginCommon.init. The monitor sends tea events to TeaEventSender and
 * passes its other events on to c.a. The property provider answers from AppConstants,
 * AppProperties and AppLog, plus two fixed strings. Both implementations are private, so init is
 * the only way to install them.
 */
package com.edu.android.daliketang.app

import android.content.Context
import com.bytedance.framwork.core.monitor.c
import com.edu.android.common.config.AppConstants
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.utils.TeaEventSender
import com.edu.basecommon.plugincommon.common.PluginCommon
import com.edu.basecommon.plugincommon.common.PluginContext
import com.edu.basecommon.plugincommon.common.widget.IAppProperty
import com.edu.basecommon.plugincommon.common.widget.IMonitor
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

class ClassroomConfig {
    companion object {

        /**
         * Exposed as a static method for Java callers; each call creates a new monitor and a new
         * property provider.
         */
        @JvmStatic
        fun init(context: Context) {
            val builder = PluginContext.Builder(context)
            builder.setMonitor(MonitorImpl())
            builder.setProperty(AppPropertyImpl())
            // Both setters run before build, so the context PluginCommon receives already carries
            // the monitor and the property provider.
            PluginCommon.init(builder.build())
        }

        private class MonitorImpl : IMonitor {
            override fun teaEvent(event: String, value: JSONObject) {
                TeaEventSender.sendEvent(event, value)
            }

            override fun monitorEvent(serviceName: String, status: Int,
                value: JSONObject) {
                c.a(serviceName, status, value)
            }

            override fun sendCategoryEvent(serviceName: String, categoryKey: String,
                value: Int) {
                // Any exception from building the JSON or from the call is printed and swallowed,
                // so callers never see a failure.
                try {
                    val category = JSONObject()
                    category.put(categoryKey, value)

                    // The metric and extra objects are sent empty and only the category object
                    // carries data; for example, categoryKey "status" with value 1 gives
                    // {"status":1}.
                    val metric = JSONObject()
                    val extra = JSONObject()

                    c.a(serviceName, category, metric, extra)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private class AppPropertyImpl : IAppProperty {
            override fun appAid(): String {
                // The numeric app id is returned as its decimal string.
                return AppConstants.appId.toString()
            }

            override fun channel(): String {
                return AppProperties.getInstance().getChannel()
            }

            override fun deviceId(): String {
                return AppLog.getServerDeviceId()
            }

            override fun mainfestVersionCode(): String {
                // Version codes are converted to strings because the interface returns String for
                // every property.
                return AppProperties.getInstance().getVersionCode().toString()
            }

            override fun updateVersionCode(): String {
                return AppProperties.getInstance().getUpdateVersionCode().toString()
            }

            override fun installId(): String {
                return AppLog.g()
            }

            override fun appName(): String {
                return "daliketang"
            }

            override fun feedbackAppKey(): String {
                return "daliketang_android"
            }
        }

    }
}
