// Stand-in for the cashier SDK's (CJPay) layout switch: whether the cashier's settings turn on the new SDK
// layout, in which the byte pay channel's own methods (balance, bank cards) are not listed. No cashier settings
// are fetched here (the cashier's server can't be had), so the older layout stays.
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.content.Context

object CounterLayoutUtils {
    @JvmStatic
    fun useNewSDKUILayout(context: Context?): Boolean = false
}
