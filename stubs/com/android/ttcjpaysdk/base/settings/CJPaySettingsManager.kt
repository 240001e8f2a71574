// Stand-in for the cashier SDK's (CJPay) settings manager, with the member the counter's params read: the host
// domain the cashier's settings may give. No cashier settings are fetched (the cashier's server can't be had), so
// there is none and the configured base URL stays.
package com.android.ttcjpaysdk.base.settings

class CJPaySettingsManager private constructor() {
    val hostDomain: String? = null

    companion object {
        private val INSTANCE = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = INSTANCE
    }
}
