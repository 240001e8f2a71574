// Stand-in for the logic-component library's thread checks (com.bytedance.livedata).
package com.bytedance.livedata

import android.os.Looper

object ThreadChecker {
    /** Values may be set only on the main thread. */
    @JvmStatic
    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "setValue must be called on the main thread" }
    }

    /** A value may be posted from any thread that exists; there is nothing more to check. */
    @JvmStatic
    fun check() {
    }
}
