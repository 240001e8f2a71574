/*
 * Starts a one-time Gecko resource update for every configured group and retries through a
 * countdown timer while no device id is available. checkUpdate and UpdateCountDownTimer.onTick
 * both go through startUpdate. Once the config is usable, or cannot be fixed by waiting,
 * startUpdate sets updated, so later calls return early. After the updater is built with
 * StatisticReporter, each group gets its own UpdateListener. Then StoragePaths is initialized and,
 * if appProperty.enabled, GeckoInitializer adds the debug setup.
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import android.os.CountDownTimer
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.model.UpdatePackage
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

object GeckoUpdater {
    /**
     * Only ever set to true, so the update body runs at most once per process.
     */
    private var updated = false
    /**
     * Stops the shared timer from being started twice when startUpdate is retried.
     */
    private var timerStarted = false
    /**
     * The timer runs for 10000 ms with a tick every 2000 ms, so startUpdate is retried roughly
     * five times before onFinish reports failure.
     */
    private val timerLazy = lazy { UpdateCountDownTimer(10000L, 2000L) }
    private val timer: CountDownTimer
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23475)
            if (result.isSupported) {
                return result.result as CountDownTimer
            }
            return timerLazy.value
        }

    val isUpdated
        get() = updated

    private val config: ClassroomConfig2
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23474)
            if (result.isSupported) {
                return result.result as ClassroomConfig2
            }
            return ClassroomConfig2.get()
        }

    /**
     * Returns true only after an attempt has been settled. Otherwise it starts one and returns
     * false, so callers can poll it.
     */
    fun checkUpdate(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23476)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (!updated) {
            startUpdate()
            return false
        }
        return true
    }

    fun startUpdate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23477).isSupported) {
            return
        }
        if (updated) {
            return
        }
        // Re-enables the switch before validation. Both early exits below turn it off again.
        GeckoSwitch.enabled = true
        if (!isConfigValid(config)) {
            // Without a device id, retry periodically until one is available
            if (config.appProperty.deviceId.invoke().isNotEmpty()) {
                // The device id is present, so the gecko config itself is invalid and waiting will
                // not help. The attempt is marked done without updating.
                updated = true
            } else {
                startTimer()
            }
            GeckoSwitch.enabled = false
            return
        }
        // Marked before the switch check, so a disabled switch also ends the retries.
        updated = true
        if (!GeckoSwitch.isEnabled) {
            // Status 2 is sent when settings or the provider turn Gecko off.
            GeckoMonitor.reportInitResult(2)
            return
        }
        val builder = config.run {
            val geckoConfig = config.geckoConfig
            val instance = GeckoConfig.Builder(config.context)
                    .a(geckoConfig.groupId)
                    .b(appProperty.deviceId.invoke())
                    .c(geckoConfig.platform)
            // The tags list is spread as varargs.
            instance.a(*geckoConfig.tags.toTypedArray())
                    .b(geckoConfig.name).a(File(StoragePaths.rootDirPath()))
                    .a(false)
                    .a(StatisticReporter)
                    .apply {
                        // traceId is optional and is passed only when set.
                        geckoConfig.traceId?.let { a(it) }
                    }
                    .a()
        }
        val updater = com.bytedance.geckox.a_2.a(builder)
        // One listener per group, so each callback can tag its logs with its group name.
        config.geckoConfig.groupTypeList.forEach {
            updater.a(it, createListener(it))
        }
        StoragePaths.initialize(config)
        if (config.appProperty.enabled) {
            GeckoInitializer.initGecko(config)
        }
    }

    private fun isConfigValid(classroomConfig: ClassroomConfig2): Boolean {
        val result = PatchProxy.proxy(arrayOf(classroomConfig), this, changeQuickRedirect, false, 23478)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // An empty device id fails first. startUpdate re-checks it to choose between retrying and
        // giving up.
        if (classroomConfig.appProperty.deviceId.invoke().isEmpty()) {
            return false
        }
        if (!classroomConfig.geckoConfig.isValid()) {
            return false
        }
        return true
    }

    private fun startTimer() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23479).isSupported) {
            return
        }
        if (!timerStarted) {
            timer.start()
            timerStarted = true
        }
    }

    private fun createListener(group: String): com.bytedance.geckox.d.a_2 {
        val result = PatchProxy.proxy(arrayOf(group), this, changeQuickRedirect, false, 23480)
        if (result.isSupported) {
            return result.result as com.bytedance.geckox.d.a_2
        }
        return UpdateListener(group)
    }

    internal fun putPackageInfo(up: UpdatePackage, bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf(up, bundle), this, changeQuickRedirect, false, 23481).isSupported) {
            return
        }
        // A null channel or accessKey becomes an empty string. The key is spelled chanel, the same
        // as in UpdateListener's own Bundles.
        bundle.putString("chanel", up.channel ?: "")
        bundle.putLong("version", up.version)
        bundle.putString("accessKey", up.accessKey ?: "")
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
