/*
 * Holds app-level settings that are assembled through a DSL builder and then frozen.
 * AppConfigBuilder collects mutable values and two string-supplying lambdas. build() checks the
 * required fields and only then hands itself to the private constructor, which copies every value
 * into a read-only property. Fields left unset keep the builder defaults: zero, false or an empty
 * string.
 */
package com.edu.classroom.base.appproperty

import com.edu.classroom.base.config.ClassroomConfigDsl

/**
 * Desc: 应用的一些配置
 */
class AppConfig2 private constructor(builder: AppConfigBuilder) {
    val aid: Int = builder.aid
    val enabled: Boolean = builder.enabled
    /**
     * Stored as a function rather than a string, so the id is produced again each time it is
     * invoked, not fixed at build time.
     */
    val deviceId: () -> String = builder._deviceId
    val installId: () -> String = builder._installId
    val appVersion: Int = builder.appVersion
    val appType: Int = builder.appType
    val appKey: String = builder.appKey
    val fpid: Int = builder.fpid
    val channel: String = builder.channel
    /** Turns the key logs' ALog output off; on unless the builder turns it off. */
    val isALogDisabled: Boolean = builder.isALogDisabled
    val environment: String = builder.environment
    /** Whether the user's classroom choices (such as the valid-stream switch) are kept in the preferences; off unless set. */
    val isPersistEnabled: Boolean = builder.isPersistEnabled
    /** Whether the classroom may show the audio and video quality panel; off unless set. */
    val isQualityPanelEnabled: Boolean = builder.isQualityPanelEnabled

    @ClassroomConfigDsl
    class AppConfigBuilder {
        var aid: Int = 0
        var enabled: Boolean = false
        /**
         * These have no default and are set only through deviceId() and installId(); reading
         * either one before it is assigned throws.
         */
        internal lateinit var _deviceId: () -> String
        internal lateinit var _installId: () -> String
        var appVersion: Int = 0
        var appType: Int = 0
        var appKey: String = ""
        var fpid: Int = 0
        var channel: String = ""
        var isALogDisabled: Boolean = false
        var environment: String = ""
        var isPersistEnabled: Boolean = false
        var isQualityPanelEnabled: Boolean = false

        fun deviceId(block: () -> String) {
            _deviceId = block
        }

        fun installId(block: () -> String) {
            _installId = block
        }

        /**
         * Checks run in order and throw IllegalArgumentException at the first failure, so a config
         * with aid=5 and appVersion=0 reports "appVersion is required". installId is not checked
         * here, but the constructor reads it, so it must also be set before calling build().
         */
        fun build(): AppConfig2 {
            if (aid <= 0) {
                throw kotlin.IllegalArgumentException("aid is required")
            }
            if (!::_deviceId.isInitialized) {
                throw kotlin.IllegalArgumentException("deviceId is required")
            }
            if (appVersion <= 0) {
                throw kotlin.IllegalArgumentException("appVersion is required")
            }
            if (appKey.isBlank()) {
                throw kotlin.IllegalArgumentException("appKey is required")
            }
            if (fpid <= 0) {
                throw kotlin.IllegalArgumentException("fPID is required")
            }
            if (channel.isBlank()) {
                throw kotlin.IllegalArgumentException("channel is required")
            }
            return AppConfig2(this)
        }
    }
}
