/*
 * Keeps one process-wide settings client created under "classroom_core_settings" and hands out
 * ClassroomCoreSettings from it. initialize builds the client once, registers
 * SettingsClientProvider with it and calls tryRefresh. tryRefresh calls forceSync only when the
 * app key, the install id and the NetworkUtils check all pass; otherwise it retries every 5
 * seconds on the main looper. getSettings and the settings property throw until initialize has
 * stored a client. Each method body first asks PatchProxy with its own id, and returns early, or
 * returns the proxy's result, when the call is reported as supported.
 */
package com.edu.classroom.base.settings

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.settings.a_2
import com.bytedance.news.common.settings.b_2
import com.bytedance.news.common.settings.c
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object CoreSettingsManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 通用自定义设置client
     */
    private var settingsClient: a_2? = null

    /**
     * Held in a field so each 5-second retry posts the same lambda, which re-reads the app key and
     * install id on every run.
     */
    private val refreshAction: Function0<Unit> = { tryRefresh() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun initialize() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24315).isSupported) {
            return
        }
        // Repeat calls stop here, so the client is built and registered once; if a_2.a returns
        // null, the field stays null and a later call tries again.
        if (settingsClient != null) {
            return
        }
        settingsClient =
                a_2.a(
                    "classroom_core_settings"
                )
                    ?.also {
                        it.a(SettingsClientProvider)
                    }
        tryRefresh()
    }

    private fun tryRefresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24313).isSupported) {
            return
        }
        val appKey = ClassroomConfig2.get().appProperty.appKey
        // installId is a function, so the id is fetched anew on each attempt.
        val iid = ClassroomConfig2.get().appProperty.installId.invoke()
        if (appKey.isNotEmpty() && iid.isNotEmpty() && NetworkUtils.b(
                ClassroomConfig2.get().context
            )) {
            forceSync()
        } else {
            // 参数未就绪或无网络时，5 秒后重试
            mainHandler.postDelayed(refreshAction, 5000)
        }
    }

    private fun forceSync() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24314).isSupported) {
            return
        }
        settingsClient?.a(true)
    }

    private fun getIndividualManager(): a_2 {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24316)
        if (proxyResult.isSupported) {
            return proxyResult.result as a_2
        }
        settingsClient
                ?: throw  Exception("should call initialize function first")
        return settingsClient!!
    }

    fun getSettings(): ClassroomCoreSettings {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24318)
        if (proxyResult.isSupported) {
            return proxyResult.result as ClassroomCoreSettings
        }
        return getIndividualManager().a(ClassroomCoreSettings::class.java)
    }

    /** getSettings() under the property name most Kotlin callers use. */
    val settings: ClassroomCoreSettings
        /**
         * The JVM name keeps this getter from clashing with getSettings(), whose signature the
         * property's default getter would share.
         */
        @JvmName("settingsValue") get() = getSettings()

    private object SettingsClientProvider : b_2 {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun a(): c {
            val proxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24321)
            return if (proxyResult.isSupported) {
                proxyResult.result as c
            } else {
                c.a_2()
                    .a(
                        ClassroomConfig2.get()
                            .context.applicationContext
                    )
                    .a(SettingsFetcher())
                    .a()
            }
        }
    }
}
