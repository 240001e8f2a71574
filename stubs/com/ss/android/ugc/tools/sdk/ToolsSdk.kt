// Stand-in for the UGC tools SDK's entry (com.ss.android.ugc.tools.sdk.ToolsSdk): the host registers a callback that
// fills the tools' AppDependency; init() runs it once, after which the tools read the dependency from here.
package com.ss.android.ugc.tools.sdk

class ToolsSdk {
    companion object {
        private var dependencyInitializer: ((AppDependency) -> Unit)? = null

        @JvmStatic
        val appDependency = AppDependency()

        @Volatile
        @JvmStatic
        var initialized = false
            private set

        @JvmStatic
        fun setAppDependency(initializer: (AppDependency) -> Unit) {
            dependencyInitializer = initializer
        }

        @Synchronized
        fun init() {
            if (initialized) return
            dependencyInitializer?.invoke(appDependency)
            initialized = true
        }
    }
}
