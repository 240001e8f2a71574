// Stand-in for the VE SDK's config switch (com.ss.android.vesdk.VESdkConfig), outside code that can't be had: keeps
// the value the host sets.
package com.ss.android.vesdk

object VESdkConfig {
    @Volatile
    var value: String? = null
        private set

    @JvmStatic
    fun setValue(value: String) {
        this.value = value
    }
}
