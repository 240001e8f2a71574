package com.edu.android.common.thirdsdk.helper

import android.app.Application
import com.bytedance.common.utility.Logger
import java.io.File

/**
 * Prepares the offline resource (gecko) root that the channels are read from, e.g. the
 * classroom font channel. The Gecko client that fills it is not part of this build.
 */
object GeckoInitializer {
    private const val ROOT_DIR = "gecko_offline_res_x"

    @JvmStatic
    fun initGecko(context: Application) {
        val root = File(context.filesDir, ROOT_DIR)
        if (!root.exists() && !root.mkdirs()) {
            Logger.e("GeckoInitializer", "cannot create ${root.absolutePath}")
        }
    }
}
