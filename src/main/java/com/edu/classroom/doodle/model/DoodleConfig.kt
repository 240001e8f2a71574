/*
 * Holds the doodle settings as one process-wide instance: the builder collects options, build()
 * copies them into read-only fields, and setConfig stores the result for get() to return. get()
 * throws IllegalStateException until setConfig has run, so configuration must come before any
 * reader. Only color and scale can change after build.
 */
package com.edu.classroom.doodle.model

import android.content.Context
import android.graphics.Typeface
import com.edu.classroom.doodle.convert.DensityUtils

/**
 * DoodleConfig
 *
 * @param builder 通过[DoodleConfigBuilder]构建
 */
class DoodleConfig private constructor(
    builder: DoodleConfigBuilder
) {

    companion object {
        private lateinit var sConfig: DoodleConfig

        @JvmStatic
        fun get(): DoodleConfig {
            // Checks the lateinit field directly, because reading it uninitialized would throw
            // UninitializedPropertyAccessException instead of this message.
            if (!::sConfig.isInitialized) {
                throw IllegalStateException("DoodleConfig must be initialized before use it")
            }
            return sConfig
        }

        @JvmStatic
        fun setConfig(config: DoodleConfig) {
            sConfig = config
        }
    }

    val context = builder.context

    /**是否有Smooth特效*/
    val smoothEnabled = builder.smoothEnabled

    /**是否有虚线特效*/
    val dashEnabled = builder.dashEnabled

    /**
     * Hex digits with no leading '#'. The builder does not set it, so every new config starts with
     * this value.
     */
    var color = "FD3042"

    val zoomStep = builder.zoomStep

    var scale = 1.0f

    val zoomMin = builder.zoomMin

    /**字体*/
    val typeface = builder.typeface

    /**是否有缓存*/
    val cacheEnabled = builder.cacheEnabled

    /**是否打印log*/
    val debugEnabled = builder.debugEnabled

    /**
     * Computed once, when the config is built, from the builder's context.
     */
    val is960 = DensityUtils.isTablet(context)

    val maxActions = builder.maxActions

    val strokeWidth = builder.strokeWidth

    val durationMillis = builder.durationMillis

    class DoodleConfigBuilder(val context: Context) {

        var smoothEnabled = true
        var dashEnabled = true
        var zoomStep = 1.1f
            set(value) {
                // Zero or negative values are ignored and the previous value stays, 1.1 by
                // default.
                if (value > 0) {
                    field = value
                }
            }
        var zoomMin = 1f
            set(value) {
                if (value > 0) {
                    field = value
                }
            }
        var typeface: Typeface? = null
        /**是否有缓存*/
        var cacheEnabled: Boolean = true
        /**是否打印log*/
        var debugEnabled: Boolean = false
        var maxActions = 0
        /**线粗*/
        var strokeWidth = 8f

        var durationMillis = 400
        /**DoodleConfig*/
        fun build(): DoodleConfig = DoodleConfig(this)
    }
}
