/*
 * Describes a group by id, platform, tags, name, trace id, country code and group types, plus an
 * enabled provider, all captured from a Builder. isValid checks that the required values were
 * filled in, while accessKey and region derive package settings from tags and countryCode. The
 * builder's groupTypeList behaves like a lateinit property until build() supplies an empty list.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupConfig private constructor(
    builder: GroupConfig.Builder
) {

    val enabledProvider: () -> Boolean = builder.enabledProvider

    val groupId: Long = builder.groupId

    val platform: String = builder.platform

    val tags: List<String> = builder.tags

    val name: String = builder.name

    val traceId: String? = builder.traceId

    val countryCode: String = builder.countryCode

    val groupTypeList: List<String> = builder.groupTypeList

    /** The offline web packages' access key: the first of the tags, the keys the updater registers. */
    fun accessKey(): String = tags.firstOrNull() ?: ""

    /** The offline packages' server host: none is configured, so the packages' default server is used. */
    fun host(): String = ""

    /** The packages' region: the country code. */
    fun region(): String = countryCode

    /**
     * True only when groupId is non-negative and platform, tags, name, countryCode and
     * groupTypeList are all non-empty; traceId is not checked. Example: groupId 7, platform
     * "android", tags ["k"], name "g" and the default countryCode, but groupTypeList never set, so
     * build() supplies an empty list and the result is false.
     */
    fun isValid(): Boolean {
        // Robust hot-patch hook
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23395)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return groupId >= 0 && platform.isNotEmpty() && tags.isNotEmpty() &&
            name.isNotEmpty() && countryCode.isNotEmpty() && groupTypeList.isNotEmpty()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    class Builder {

        /**
         * Defaults to 0, which already passes the groupId >= 0 check in isValid.
         */
        var groupId: Long = 0

        var platform: String = ""
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 23398).isSupported) {
                    return
                }
                field = value
            }

        var tags: List<String> = emptyList()
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 23399).isSupported) {
                    return
                }
                field = value
            }

        var name: String = ""
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 23400).isSupported) {
                    return
                }
                field = value
            }

        var traceId: String? = null

        /**
         * No Builder code shown assigns it, so without a patched build() the value stays "CN".
         */
        var countryCode: String = "CN"
            private set

        // Stays null until set; build() falls back to an empty list
        private var groupTypeListValue: List<String>? = null

        /**
         * Reading it before any assignment or build() throws UninitializedPropertyAccessException,
         * as a lateinit would; the GroupConfig constructor reads it only after build() has filled
         * in the fallback.
         */
        var groupTypeList: List<String>
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23402)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<String>
                }
                return groupTypeListValue
                    ?: throw UninitializedPropertyAccessException("lateinit property groupTypeList has not been initialized")
            }
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 23403).isSupported) {
                    return
                }
                groupTypeListValue = value
            }

        /**
         * The default provider reports false; it is stored unevaluated and passed as-is into the
         * config.
         */
        var enabledProvider: () -> Boolean = { false }
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 23396).isSupported) {
                    return
                }
                field = value
            }

        fun build(): GroupConfig {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23404)
            if (result.isSupported) {
                return result.result as GroupConfig
            }
            // Needed so the constructor's read of groupTypeList does not throw; from then on the
            // builder's getter also returns the empty list.
            if (groupTypeListValue == null) {
                groupTypeListValue = emptyList()
            }
            return GroupConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
