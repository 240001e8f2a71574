package com.edu.classroom.base.network

import com.bytedance.ttnet.d.e

object NetworkDefaults {

    /**
     * Built once at top-level initialisation; every user shares this one instance.
     */
    @get:JvmName("defaultConfigValue")
    val defaultConfig = e().apply {
        c = 5000
        d = 5000
        e = 5000
    }

    /** The shared config under the getter name the API callers use. */
    @JvmStatic
    fun getDefaultConfig(): e = defaultConfig
}
