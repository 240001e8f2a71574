package com.edu.android.common.thirdsdk.helper

import android.content.Context
import com.bytedance.common.utility.Logger

/**
 * Hot-fix patches (Robust). The Robust runtime here loads no patch code, so start only records
 * that patching was started and the list of applied patch ids stays empty.
 */
class PatchManager private constructor() {
    private var started = false

    fun start(context: Context, isMainProcess: Boolean) {
        if (started) return
        started = true
        Logger.d("PatchManager", "start, main process: $isMainProcess, applied: ${appliedPatchIds.size}")
    }

    companion object {
        @JvmField
        val instance = PatchManager()

        private val appliedPatchIds = ArrayList<String>()

        fun getPatchIds(): List<String> = ArrayList(appliedPatchIds)
    }
}
