// Stand-in for the ASVE recorder SDK's initializer (com.ss.android.ugc.asve.AsveInitializer, the obfuscated
// asve.a_2.b that the record screen calls), outside code that can't be had: it keeps the application the SDK was set
// up with and the VE config (app version, user and device) the host's listener gives it. No native library is
// loaded. Called members only.
package com.ss.android.ugc.asve

import android.app.Application
import com.google.gson.Gson
import com.ss.android.vesdk.j

class AsveInitializer private constructor(val application: Application, private val listener: AsveListener) {

    /** the VE config the SDK was last set up with */
    var config: j? = null
        private set

    fun initAsve(config: j) {
        this.config = config
    }

    interface AsveListener {
        fun getConfig(): j
    }

    companion object {
        /** the application the SDK was set up with */
        @Volatile
        var initializedApplication: Application? = null
            private set

        private var instance: AsveInitializer? = null

        @JvmStatic
        fun init(application: Application) {
            initializedApplication = application
        }

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application, listener: AsveListener, gson: Gson): AsveInitializer {
            init(application)
            return instance?.takeIf { it.application === application && it.listener === listener }
                ?: AsveInitializer(application, listener).also { instance = it }
        }
    }
}
