/*
 * Queries a trade's status through the QrCodeModel with a params map and an optional JSON object,
 * and relays the TradeQueryBean or the error text to the TradeQueryView.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.network.NetworkCallback3
import com.android.ttcjpaysdk.integrated.counter.CounterContract
import com.android.ttcjpaysdk.integrated.counter.model.QrCodeModel
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

import org.json.JSONObject

class TradeQueryPresenter: BasePresenter2<QrCodeModel, CounterContract.TradeQueryView>() {
    fun queryTrade(params: Map<String, String>?,  jsonObject: JSONObject?) {
        // Both arguments pass to the model untouched. The error code is dropped, and with no model
        // attached the request is skipped without notice.
        model?.queryTrade(params, jsonObject ,object : NetworkCallback3<TradeQueryBean> {
            override fun onSuccess(`object`: TradeQueryBean?) {
                view?.tradeQuerySuccess(`object`)
            }

            override fun onFailure(errorCode: String?, errorInfo: String?) {
                view?.tradeQueryFailure(errorInfo)
            }

        })
    }
}
