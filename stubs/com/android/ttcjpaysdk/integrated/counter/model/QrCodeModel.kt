// Stand-in for the cashier SDK's (CJPay) counter model, which asks the cashier's server (a billing service, not
// rebuilt) for the pay info and to create, confirm and query a trade. No cashier server can be had, so every request
// fails on the main thread with the network error code, and nothing is paid.
package com.android.ttcjpaysdk.integrated.counter.model

import android.os.Handler
import android.os.Looper
import com.android.ttcjpaysdk.base.mvp.core.RequestTracker
import com.android.ttcjpaysdk.base.network.NetworkCallback3
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.data.ResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import org.json.JSONObject

class QrCodeModel : RequestTracker() {
    fun queryCounter(appId: String?, callback: NetworkCallback3<ResponseBean>?) = fail(callback)

    fun createTrade(params: Map<String, String>?, callback: NetworkCallback3<CounterResponse>?) = fail(callback)

    fun confirmTrade(params: Map<String, String>?, callback: NetworkCallback3<CounterResponse2>?) = fail(callback)

    fun queryTrade(params: Map<String, String>?, bizParams: JSONObject?, callback: NetworkCallback3<TradeQueryBean>?) = fail(callback)

    private fun fail(callback: NetworkCallback3<*>?) {
        Handler(Looper.getMainLooper()).post { callback?.onFailure("-9999", "the cashier's server can't be reached") }
    }
}
