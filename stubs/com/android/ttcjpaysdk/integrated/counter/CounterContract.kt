// Stand-in for the cashier SDK's (CJPay) counter contract: the views its presenters answer (pay info, trade create,
// confirm and query), with the members the presenters call.
package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.core.MvpView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.data.ResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

interface CounterContract {
    interface PayInfoView : MvpView {
        fun payInfoSuccess(response: ResponseBean?)

        fun payInfoFailure(msg: String?)
    }

    interface TradeCreateView : MvpView {
        fun tradeCreateSuccess(response: CounterResponse?)

        fun tradeCreateFailure(msg: String?)
    }

    /** The confirm presenter creates the trade again when asked, so its view hears both. */
    interface TradeConfirmView : TradeCreateView {
        fun tradeConfirmSuccess(response: CounterResponse2?)

        fun tradeConfirmFailure(msg: String?)
    }

    interface TradeQueryView : MvpView {
        fun tradeQuerySuccess(result: TradeQueryBean?)

        fun tradeQueryFailure(message: String?)
    }
}
