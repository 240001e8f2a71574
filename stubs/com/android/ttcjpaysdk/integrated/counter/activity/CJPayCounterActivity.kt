// Stand-in for the cashier SDK's (CJPay) counter page, the native cashier (billing, not rebuilt). Like the counter
// service stand-in, it pays nothing: opened, it answers unpaid (104, cancelled) through PayManager and closes; its
// retry, back-to-counter and close actions, which the cashier's dialogs call, close it too.
package com.android.ttcjpaysdk.integrated.counter.activity

import android.app.Activity
import android.os.Bundle
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult

class CJPayCounterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayManager.getInstance().setResultCode(TTCJPayResult.CODE_CANCELED)
        PayManager.getInstance().finishPay()
        finish()
    }

    fun retryPay() = finish()

    fun returnToCounter() = finish()

    fun closeCounter() = finish()
}
