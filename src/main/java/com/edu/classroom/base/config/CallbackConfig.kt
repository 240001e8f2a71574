/*
 * Immutable holder for optional classroom callbacks (token fetching, reporting, loading and
 * enabled checks), copied from a Builder once at build time. Every Builder field is nullable and
 * defaults to null, so a config built with nothing set has no callbacks and readers must handle
 * absent functions.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.Single

class CallbackConfig private constructor(
    builder: Builder
) {

    /**
     * Takes four string arguments and returns a single token string; it is null when the builder
     * never set one.
     */
    val fetchTokenFn: ((String, String, String, String) -> Single<String>)? =
        builder.fetchTokenFn

    private val reportFn: ((String, String) -> Completable)? =
        builder.reportFn

    private val loadFn: ((String, String, String) -> Single<String>)? =
        builder.loadFn

    val enabledProvider: (() -> Boolean)? = builder.enabledProvider

    /**
     * Asynchronous counterpart of enabledProvider; each is stored independently and neither falls
     * back to the other.
     */
    val asyncEnabledProvider: (() -> Single<Boolean>)? = builder.asyncEnabledProvider

    @ClassroomConfigDsl
    class Builder {

        var fetchTokenFn: ((String, String, String, String) -> Single<String>)? =
            null

        var reportFn: ((String, String) -> Completable)? =
            null

        var loadFn: ((String, String, String) -> Single<String>)? =
            null
            private set

        var enabledProvider: (() -> Boolean)? = null

        var asyncEnabledProvider: (() -> Single<Boolean>)? = null

        fun build(): CallbackConfig {
            // Robust hot-patch hook
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23394)
            // When an installed patch reports that it handled the call, its result replaces the
            // freshly constructed config.
            if (result.isSupported) {
                return result.result as CallbackConfig
            }
            return CallbackConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
