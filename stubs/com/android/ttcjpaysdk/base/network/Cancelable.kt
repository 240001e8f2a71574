// Stand-in for the cashier SDK's (CJPay) handle of a request in flight: RequestTracker cancels the ones it holds.
package com.android.ttcjpaysdk.base.network

interface Cancelable {
    fun cancel()
}
