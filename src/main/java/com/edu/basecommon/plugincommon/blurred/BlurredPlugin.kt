/*
 * Forwards blur scoring to an implementation loaded by reflection on first use, and returns 1.0
 * while none is loaded.
 */
package com.edu.basecommon.plugincommon.blurred

import android.graphics.Bitmap

object BlurredPlugin : BlurredService {

    const val BLURRED_IMPL = "com.edu.android.orithmaticplugin.BlurredImpl"

    private var adapter: BlurredService? = null

    override fun blurScore(photo: Bitmap?, hard: Int, adjust: Double): Double {
        inject()
        // A null adapter means the class is absent or failed to load, so the fallback score 1.0 is
        // used.
        return adapter?.blurScore(photo, hard, adjust) ?: 1.0
    }

    private fun inject() {
        if (adapter != null) {
            return
        }
        // Any failure, such as a missing class or a failed cast, leaves adapter null, so the next
        // call tries again.
        try {
            val instance: Any? = Class.forName(BLURRED_IMPL).newInstance()
            if (instance != null) {
                adapter = instance as BlurredService
            }
        } catch (e: Throwable) {
        }
    }
}
