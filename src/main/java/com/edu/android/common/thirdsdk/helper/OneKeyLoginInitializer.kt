package com.edu.android.common.thirdsdk.helper

import com.bytedance.common.utility.Logger

/**
 * Entry point of the carriers' one-key login SDK. That sign-in service is not part of this build,
 * so initializing only records that the login screens may offer it.
 */
class OneKeyLoginInitializer private constructor() {
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        Logger.d("OneKeyLoginInitializer", "one-key login initialized")
    }

    companion object {
        @JvmField
        val instance = OneKeyLoginInitializer()
    }
}
