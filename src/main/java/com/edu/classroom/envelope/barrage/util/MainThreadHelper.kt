package com.edu.classroom.envelope.barrage.util

import android.os.Looper

/**
 * Guards the barrage lists, which only the main thread may change.
 */
internal object MainThreadHelper {

    fun assertMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Barrages must be changed on the main thread" }
    }
}
