// Stand-in for the VE SDK's runtime (com.ss.android.vesdk.runtime.VERuntime), outside code that can't be had: its
// switch for the Titan recorder engine, off unless the host turns it on.
package com.ss.android.vesdk.runtime

class VERuntime private constructor() {
    var isTitanRecorderEnabled = false

    companion object {
        private val instance = VERuntime()

        @JvmStatic
        fun getInstance() = instance
    }
}
