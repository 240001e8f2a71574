/*
 * Asks the QrCodeModel to query counter info for an app id and relays the outcome to the attached
 * PayInfoView.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.network.NetworkCallback3
import com.android.ttcjpaysdk.integrated.counter.CounterContract
import com.android.ttcjpaysdk.integrated.counter.model.QrCodeModel
import com.android.ttcjpaysdk.integrated.counter.data.ResponseBean

class PayInfoPresenter : BasePresenter2<QrCodeModel, CounterContract.PayInfoView>() {
    fun queryCounter(appId:String?) {
        // Both model and view are reached through safe calls, so nothing happens when either is
        // detached; the error code is dropped and only errorInfo reaches the view.
        model?.queryCounter(appId, object : NetworkCallback3<ResponseBean> {
            override fun onSuccess(`object`: ResponseBean?) {
                view?.payInfoSuccess(`object`)
            }

            override fun onFailure(errorCode: String?, errorInfo: String?) {
                view?.payInfoFailure(errorInfo)
            }

        })
    }
}
