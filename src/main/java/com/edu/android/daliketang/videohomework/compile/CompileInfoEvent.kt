/*
 * Holds the type, ext code, progress and message of one info callback. obtain() keeps a single
 * instance in the companion and overwrites it on each call. Every caller therefore gets the same
 * object, and a held reference shows the latest values.
 */
package com.edu.android.daliketang.videohomework.compile

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class CompileInfoEvent(
    var type: Int = 0,
    var ext: Int = 0,
    var f: Float = 0f,
    var msg: String? = null
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        // Single shared instance, reused for every info event
        private var sharedInstance: CompileInfoEvent? = null

        /**
         * For example, obtain(1, 2, 0.5f, "a") followed by obtain(3, 4, 0.9f, null) returns the
         * same object both times, and it now holds 3, 4, 0.9 and null.
         */
        fun obtain(type: Int, ext: Int, progress: Float, message: String?): CompileInfoEvent {

            // If patchRedirect handles the call, its result is returned and the shared instance is
            // left untouched.
            val result = PatchProxy.proxy(
                    arrayOf(type, ext, progress, message),
                    this,
                    patchRedirect,
                    false,
                    16100)
            if (result.isSupported) {
                return result.result as CompileInfoEvent
            }
            val cache = sharedInstance
            if (cache != null) {
                cache.type = type
                cache.ext = ext
                cache.f = progress
                cache.msg = message
                return cache
            }
            // This is reached only while no instance exists yet; the new one is then reused by
            // every later call.
            sharedInstance = CompileInfoEvent(type, ext, progress, message)
            return sharedInstance as CompileInfoEvent
        }
    }
}
