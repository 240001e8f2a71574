// Stand-in for the VE SDK's config center (com.ss.android.vesdk.VEConfigCenter), outside code that can't be had: the
// engine's named configs, read by key; this host hands the engine no configs, so every key reads as absent (null).
package com.ss.android.vesdk

class VEConfigCenter private constructor() {
    class ConfigValue(val value: Any?)

    private val configs = HashMap<String, ConfigValue>()

    fun getConfig(key: String): ConfigValue? = configs[key]

    companion object {
        private val instance = VEConfigCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
