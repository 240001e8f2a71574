/*
 * Creates a trade through the QrCodeModel and hands the CounterResponse or error text to the
 * TradeCreateView. It then reports the elapsed time twice under the same event name, once through
 * CJPayContext.trackEvent and once through CJPayLayoutUtils.logEvent. Timing lives in one
 * presenter field rather than in each call.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.CJPayContext
import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.network.NetworkCallback3
import com.android.ttcjpaysdk.integrated.counter.CounterContract
import com.android.ttcjpaysdk.integrated.counter.model.QrCodeModel
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils

import org.json.JSONObject

class TradeCreatePresenter: BasePresenter2<QrCodeModel, CounterContract.TradeCreateView>() {
    /**
     * Shared by every createTrade call on this presenter. A second call made before the first
     * callback fires overwrites it, so the first result is measured from the later start.
     */
    private var startTime = 0L

    fun createTrade(params: Map<String, String>?) {
        model?.createTrade(params, object : NetworkCallback3<CounterResponse> {
            override fun onFailure(errorCode: String?, errorInfo: String?) {
                view?.tradeCreateFailure(errorInfo)
                val time = System.currentTimeMillis() - startTime
                reportCreateTime(time, false)
                logCreateTime(time, false)
                // Cleared after reporting. It is set again only after the next createTrade has
                // been handed to the model.
                startTime = 0L
            }

            override fun onSuccess(`object`: CounterResponse?) {
                view?.tradeCreateSuccess(`object`)
                val time = System.currentTimeMillis() - startTime
                reportCreateTime(time, true)
                logCreateTime(time, true)
                startTime = 0L
            }

        })
        startTime = System.currentTimeMillis()
    }

    /**
     * Builds the same JSON payload as logCreateTime; only the destination differs.
     */
    private fun reportCreateTime(time: Long, isSuccess: Boolean) {
        try {
            val jsonObj = JSONObject()
            // "0" reports success, "1" failure
            jsonObj.put("is_success", if(isSuccess) "0" else "1")
            jsonObj.put("time", time)
            CJPayContext.getInstance().trackEvent("wallet_rd_trade_create_time", jsonObj)
        } catch (e : Exception) {

        }
    }

    private fun logCreateTime(time: Long, isSuccess: Boolean) {
        try {
            val jsonObj = JSONObject()
            // "0" reports success, "1" failure
            jsonObj.put("is_success", if(isSuccess) "0" else "1")
            jsonObj.put("time", time)
            CJPayLayoutUtils.logEvent("wallet_rd_trade_create_time", jsonObj)
        } catch (e: Exception) {

        }
    }
}
