/*
 * Sends trade confirm and trade create requests through the QrCodeModel, forwards each result to
 * the TradeConfirmView, then logs how long the request took along with a success flag. Confirm
 * adds a combo_info entry to the params when income pay is usable. Each request keeps its start
 * time in a local variable captured by its callback, so two requests in flight do not share timing
 * state.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.network.NetworkCallback3
import com.android.ttcjpaysdk.integrated.counter.CounterContract
import com.android.ttcjpaysdk.integrated.counter.model.QrCodeModel
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import com.android.ttcjpaysdk.integrated.counter.incomepay.state.IncomePayStateHolder
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache

import org.json.JSONObject

class TradeConfirmPresenter: BasePresenter2<QrCodeModel, CounterContract.TradeConfirmView>() {
    fun confirmTrade(params: HashMap<String, String>) {
        val incomeStateHolder = IncomePayStateHolder.getInstance()
        if (incomeStateHolder.canUseIncomePay()) {
            val incomePayType = CounterStateCache.counterInfo.getIncomePayType()
            // This mutates the caller's HashMap, so the entry stays in it after the call; the
            // value comes from the cached counter info.
            params["combo_info"] = incomePayType
        }
        // Captured by the callback below and read only when that callback fires.
        var requestStartTime = 0L
        model?.confirmTrade(params, object : NetworkCallback3<CounterResponse2> {
            override fun onFailure(
                errorCode: String?,
                errorInfo: String?
            ) {
                view?.tradeConfirmFailure(errorInfo)
                val time = System.currentTimeMillis() - requestStartTime
                logConfirmTime(time, false)
            }

            override fun onSuccess(`object`: CounterResponse2?) {
                view?.tradeConfirmSuccess(`object`)
                val time = System.currentTimeMillis() - requestStartTime
                logConfirmTime(time, true)
            }

        })
        // Set after the model call returns; a response arriving 350 ms later logs a time of 350.
        requestStartTime = System.currentTimeMillis()
    }

    /**
     * Unlike confirmTrade, this passes params through unchanged, including null.
     */
    fun createTrade(params: Map<String, String>?) {
        var requestStartTime = 0L
        model?.createTrade(params, object : NetworkCallback3<CounterResponse> {
            override fun onFailure(errorCode: String?, errorInfo: String?) {
                view?.tradeCreateFailure(errorInfo)
                val time = System.currentTimeMillis() - requestStartTime
                logCreateTime(time, false)
            }

            override fun onSuccess(`object`: CounterResponse?) {
                view?.tradeCreateSuccess(`object`)
                val time = System.currentTimeMillis() - requestStartTime
                logCreateTime(time, true)
            }

        })
        requestStartTime = System.currentTimeMillis()
    }

    /**
     * Called after the view callback has run, so the view is updated before the event is logged.
     */
    private fun logConfirmTime(time: Long, isSuccess: Boolean) {
        try {
            val jsonObj = JSONObject()
            // "0" reports success, "1" failure
            jsonObj.put("is_success", if (isSuccess) "0" else "1")
            jsonObj.put("time", time)
            // Any JSON or logging exception is caught here, so a logging failure does not escape
            // the network callback.
            CJPayLayoutUtils.logEvent("wallet_rd_trade_confirm_time", jsonObj)
        } catch (e: Exception) {

        }
    }

    /**
     * Same payload shape as logConfirmTime, sent under the create event name.
     */
    private fun logCreateTime(time: Long, isSuccess: Boolean) {
        try {
            val jsonObj = JSONObject()
            // "0" reports success, "1" failure
            jsonObj.put("is_success", if (isSuccess) "0" else "1")
            jsonObj.put("time", time)
            CJPayLayoutUtils.logEvent("wallet_rd_trade_create_time", jsonObj)
        } catch (e: Exception) {

        }
    }
}
