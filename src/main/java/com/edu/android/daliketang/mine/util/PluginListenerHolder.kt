/*
 * Holds one PluginCommon.PluginListener, returned by getPluginListener, that logs plugin events
 * under the ARScanManager class name. On install it reports a "sell"/"ar_plugin_installed" event
 * with value 1. It then logs a_2.c for "com.edu.android.pluginve" before and after calling a_2.d
 * with that name, and finally releases the ARScanManager instance. On a load error it reports the
 * same event with value 400.
 */
package com.edu.android.daliketang.mine.util

import com.bytedance.common.utility.Logger
import com.bytedance.mira.a_2
import com.edu.basecommon.plugincommon.common.PluginCommon

object PluginListenerHolder {

    private val pluginListener = object : PluginCommon.PluginListener {
        override fun onPluginLoadStart(pluginPackage: String) {
            Logger.d(ARScanManager::class.java.simpleName, "onPluginLoadStart $pluginPackage")
        }

        override fun onPluginInstalled(pluginPackage: String) {
            // Safe calls skip the event when the context or its monitor is null.
            PluginCommon.context?.monitor?.sendCategoryEvent(
                "sell",
                "ar_plugin_installed",
                1
            )
            Logger.d(ARScanManager::class.java.simpleName, "onPluginInstalled $pluginPackage")
            Logger.d(
                ARScanManager::class.java.simpleName,
                "onPluginInstalled ${a_2.c("com.edu.android.pluginve")}"
            )
            a_2.d("com.edu.android.pluginve")
            Logger.d(
                ARScanManager::class.java.simpleName,
                "onPluginInstalled2 ${a_2.c("com.edu.android.pluginve")}"
            )

            ARScanManager.getInstance().release()
        }

        override fun onPluginLoadError(pluginPackage: String, exception: Exception?) {
            PluginCommon.context?.monitor?.sendCategoryEvent(
                "sell",
                "ar_plugin_installed",
                400
            )
            Logger.d(ARScanManager::class.java.simpleName, "onPluginLoadError $pluginPackage")
        }

    }

    fun getPluginListener() = pluginListener

}
