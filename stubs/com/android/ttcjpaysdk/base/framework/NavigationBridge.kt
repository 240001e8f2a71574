// Stand-in for the cashier SDK's (CJPay) navigation bridge: opening the cashier goes to the counter service (a
// stand-in that pays nothing and answers unpaid).
package com.android.ttcjpaysdk.base.framework

import android.content.Context
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayCounterService

object NavigationBridge {
    fun navigate(context: Context?) {
        CJPayServiceManager.getInstance().getIService(ICJPayCounterService::class.java)?.startCJPayCheckoutCounterActivity(context)
    }
}
