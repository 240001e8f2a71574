// Stand-in for the cashier SDK's (CJPay) settings manager, with the members its callers read: the host domain the
// cashier's settings may give, and a setting by its key. No cashier settings are fetched (the cashier's server
// can't be had), so there are none: the configured base URL stays and nothing is degraded.
package com.android.ttcjpaysdk.base.settings

class CJPaySettingsManager private constructor() {
    val hostDomain: String? = null

    fun getSettingsValue(key: String): String? = null

    companion object {
        private val INSTANCE = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = INSTANCE
    }
}
