/*
 * Registers the Gecko debug configuration, built from the classroom config's gecko settings, the
 * current device id and the shared storage root. GeckoUpdater.startUpdate calls initGecko last,
 * after the resource updater and StoragePaths are set up, and only when appProperty.enabled is
 * true. Without an Application context nothing happens.
 */
package com.edu.classroom.base.gecko

import android.app.Application
import android.util.Pair
import com.bytedance.geckox.debug.GeckoDebugConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

object GeckoInitializer {
    fun initGecko(config: ClassroomConfig2) {
        if (PatchProxy.proxy(arrayOf(config), this, changeQuickRedirect, false, 23473).isSupported) {
            return
        }
        // The debug configuration is only set up when the context is the Application
        (config.context as? Application)?.run {
            val geckoConfig = config.geckoConfig
            // The gecko name is paired with the LOCAL_TEST access key type and handed to the debug
            // config builder below.
            val localInfo = Pair(geckoConfig.name, GeckoDebugConfig.AccessKeyType.LOCAL_TEST)
            // deviceId is a function, so the id is read fresh each time this runs.
            com.bytedance.geckox.b.a_2.a(this,
                    GeckoDebugConfig.a_2(this)
                            .c(geckoConfig.platform)
                            .a(geckoConfig.groupId)
                            .d(geckoConfig.countryCode)
                            .a(config.appProperty.deviceId.invoke())
                            .b(geckoConfig.traceId)
                            .a("normal", "high")
                            .a(localInfo).a(File(StoragePaths.rootDirPath())).a())
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
