/*
 * Holds the process-wide LegoDepend and Application, stored once by init under a lock and read
 * through the getters.
 */
package com.edu.android.legobase

import android.app.Application

object LegoManager {

    private lateinit var mLegoDepend: LegoDepend
    private lateinit var application : Application
    private @Volatile var initialized = false

    /**
     * Throws if read before init, since the field is lateinit.
     */
    fun getLegoDepend(): LegoDepend {
        return mLegoDepend
    }

    fun getApplication(): Application {
        return application
    }

    // Only the first call takes effect; later calls are ignored.
    fun init(
        app: Application,
        legoDepend: LegoDepend
    ) {
        synchronized(this.javaClass) {

            if (!initialized) {
                initialized = true
                mLegoDepend = legoDepend
                application = app
            }
        }
    }
}
