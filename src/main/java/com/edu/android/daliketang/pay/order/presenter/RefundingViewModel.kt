/*
 * Loads and holds the refund progress for one sub-order. The request starts from init and can be
 * repeated by calling loadRefundInfo again. The loading, networkError and errorMessage values
 * describe the request's state, and refundInfo carries the result with its status steps marked.
 * The refund mode from the same response is kept in a plain field and is set before refundInfo is
 * posted, so refundInfo observers can read it with getRefundMode.
 */
package com.edu.android.daliketang.pay.order.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.pay.entity.refund.RefundInfo
import com.edu.android.daliketang.pay.entity.refund.RefundMode
import com.edu.android.daliketang.pay.entity.response.RefundInfoResponse
import com.edu.android.daliketang.pay.provider.IPayApiService
import com.edu.android.network.exception.ApiServerException
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RefundingViewModel(private val orderId: String, private val subOrderId: String, private val card: Card) : DisposableViewModel() {

    private val loading = MutableLiveData<Boolean>()
    /**
     * True when offline, when the response has no info, or on any error; reset to false at the
     * start of each load.
     */
    private val networkError = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String>()
    private val refundInfo = MutableLiveData<RefundInfo>()

    /**
     * A plain field rather than LiveData; it is read on demand and not observed.
     */
    private var refundMode: RefundMode? = null

    init {
        // The load starts at construction, so a view that observes later still gets the latest
        // posted values.
        loadRefundInfo()
    }

    fun getCard() = card

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getNetworkError(): LiveData<Boolean> {
        return networkError
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun getRefundInfo(): LiveData<RefundInfo> {
        return refundInfo
    }

    fun setRefundMode(refundMode: RefundMode?) {
        this.refundMode = refundMode
    }

    fun getRefundMode(): RefundMode? {
        return refundMode
    }

    fun loadRefundInfo() {
        // When offline, only networkError changes; loading and errorMessage keep their previous
        // values.
        if (!NetHelper.checkNetwork(true)) {
            networkError.value = true
            return
        }
        networkError.value = false
        loading.value = true
        ApiServiceHolder.getInstance().getService(IPayApiService::class.java).refundInfo(orderId, subOrderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<RefundInfoResponse> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(t: RefundInfoResponse) {
                        loading.value = false
                        // A response without info is handled like a network failure: it sets the
                        // error flag and message and posts no refundInfo.
                        if (t.info == null) {
                            networkError.value = true
                            errorMessage.value = "网络异常，请稍后再试"
                            return
                        }
                        // Every step is marked as passed except the last one
                        if (!t.info.refundStatus.isNullOrEmpty()) {
                            t.info.refundStatus?.forEach {
                                it.isChecked = true
                            }
                            t.info.refundStatus?.last()?.isChecked = false
                        }
                        // The mode is stored before refundInfo is posted, so an observer reacting
                        // to refundInfo already sees the new mode.
                        setRefundMode(t.mode)
                        refundInfo.value = t.info
                    }

                    override fun onError(e: Throwable) {
                        loading.value = false
                        // An ApiServerException leaves errorMessage unchanged, although
                        // networkError is still set to true.
                        if (e !is ApiServerException) {
                            errorMessage.value = "网络异常，请稍后再试"
                        }
                        networkError.value = true
                    }
                })
    }

}
