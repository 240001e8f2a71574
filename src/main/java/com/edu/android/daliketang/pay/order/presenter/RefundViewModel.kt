/*
 * Holds the screen state for requesting a refund on one sub-order and sends the refund request.
 * The constructor turns the refund detail response into two flat lists: the adapter items and the
 * reasons, where each reason type is followed by its reasons. It publishes them, together with the
 * formatted total, through LiveData. The view picks a reason with setSelectedReason and can set a
 * remark. It must have a reason selected before calling submitRefund, which finds that reason's
 * type and sends the request on the io scheduler. The result comes back on the main thread and is
 * reported through the submitting flag, the toast message, monitoring and tracking events.
 */
package com.edu.android.daliketang.pay.order.presenter

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.router.h
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.OrderDepend
import com.edu.android.common.utils.MonitorReporter
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.pay.entity.refund.RefundAmountItem
import com.edu.android.daliketang.pay.entity.refund.RefundPlaceholderItem
import com.edu.android.daliketang.pay.entity.refund.RefundReason
import com.edu.android.daliketang.pay.entity.refund.RefundReasonItem
import com.edu.android.daliketang.pay.entity.request.ConfirmRefundRequest
import com.edu.android.daliketang.pay.entity.response.RefundDetailResponse
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.edu.android.daliketang.pay.provider.IPayApiService
import com.edu.android.daliketang.pay.util.PriceFormatter
import com.edu.android.daliketang.pay.util.RefundLogStore
import com.edu.android.network.BaseResponse
import com.edu.android.network.exception.ApiServerException
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class RefundViewModel(private val orderId: String, private val subOrderId: String, private val card: Card, private val refundDetail: RefundDetailResponse) : DisposableViewModel() {

    /**
     * True while the confirm request is in flight; set back to false in both onSuccess and
     * onError.
     */
    private val submitting = MutableLiveData<Boolean>()
    private val toastMessage = MutableLiveData<String>()

    private val cardData = MutableLiveData<Card>()
    private val reasonsData = MutableLiveData<List<FilterItem>>()
    private val itemsData = MutableLiveData<List<MultiItemEntity>>()
    private val priceText = MutableLiveData<String>()

    /**
     * The same list instance is exposed through reasonsData and getReasonList.
     */
    private val reasonList = ArrayList<FilterItem>()
    private var selectedReason: FilterItem? = null
    /**
     * Only the change matters, not whether the value is true or false; see setSelectedReason.
     */
    private val checkedState = MutableLiveData<Boolean>()
    /**
     * This object is the first entry of the items list, and setSelectedReason changes its reason
     * in place, so itemsData is never posted again.
     */
    private val reasonHeader = RefundReasonItem()

    /**
     * Sent unchanged in the confirm request and may be null.
     */
    private var remark: String? = null
    private lateinit var cardBankId: String

    init {
        cardData.value = card
        cardBankId = card.bankeId
        // Insertion order is the display order. For example, two amounts with 2 and 1 details give
        // header, placeholder, amount, 2 details, amount, 1 detail, total, mode: 9 items.
        val items = ArrayList<MultiItemEntity>().apply {
            add(reasonHeader)
            add(RefundPlaceholderItem())
            for (refundAmount in refundDetail.amounts) {
                add(refundAmount)
                addAll(refundAmount.refundAmountDetails)
            }
            add(RefundAmountItem(refundDetail.amount))
            add(refundDetail.refundMode)
        }
        itemsData.value = items
        priceText.value = PriceFormatter.formatFenToYuan(refundDetail.amount)
        // Flattened list: each reason type is followed by its reasons
        for (reasonType in refundDetail.reasonTypes) {
            reasonList.add(reasonType)
            reasonList.addAll(reasonType.refundReasons)
        }
        reasonsData.value = reasonList
    }

    fun getCardData(): LiveData<Card> {
        return cardData
    }

    fun getReasonsData(): LiveData<List<FilterItem>> {
        return reasonsData
    }

    fun getItemsData(): LiveData<List<MultiItemEntity>> {
        return itemsData
    }

    fun getPriceText(): LiveData<String> {
        return priceText
    }

    fun getSubmittingData(): LiveData<Boolean> {
        return submitting
    }

    fun getToast(): LiveData<String> {
        return toastMessage
    }

    fun getReasonList(): List<FilterItem> = reasonList

    fun getSelectedReason() = selectedReason

    fun getCheckedState(): LiveData<Boolean> {
        return checkedState
    }

    fun getReasonHeader(): RefundReasonItem {
        return reasonHeader
    }

    fun setSelectedReason(reason: FilterItem?) {
        selectedReason = reason
        // The argument must be a RefundReason or null; any other FilterItem throws
        // ClassCastException at this cast.
        reasonHeader.reason = selectedReason as RefundReason?
        // Flip the value so observers are notified of every selection change
        if (checkedState.value == null) {
            checkedState.value = true
        } else {
            checkedState.value = checkedState.value?.let { !it }
        }
        // Clearing the selection still flips checkedState but sends no tracking event, because
        // trackReasonChoose needs a non-null reason name.
        if (reason != null) {
            trackReasonChoose()
        }
    }

    /**
     * Returns false when nothing is selected, after posting a toast and logging a warning; any
     * exception from the log call is ignored.
     */
    fun isReasonSelected(): Boolean {
        if (selectedReason == null) {
            toastMessage.value = "请选择退费原因"
            try {
                RefundLogStore.warn("Refund reason not select", null)
            } catch (exception: Exception) {
            }
            return false
        }
        return true
    }

    fun submitRefund(activity: Activity?) {

        // When there is no network, the method returns before submitting is set, so no progress
        // state is shown.
        if (!NetHelper.checkNetwork(true)) {
            try {
                RefundLogStore.warn("Network not available", null)
            } catch (exception: Exception) {
            }
            return
        }
        submitting.value = true
        // Precondition: a reason must already be selected, for example after isReasonSelected
        // returned true.
        val reasonId = selectedReason?.getItemId()!!

        // Finds the first reason type whose reasons contain the chosen id; if none matches, it
        // stays 0. Example: types {id 3: reasons 11, 12} and {id 4: reason 21}, with reason 21
        // chosen, give reasonTypeIds [4, 21].
        var reasonTypeId2 = 0L
        for (refundReasonType in refundDetail.reasonTypes) {
            if (refundReasonType.refundReasons.any { it.reasonId == reasonId }) {
                reasonTypeId2 = refundReasonType.reasonTypeId
                break
            }
        }

        val reasonTypeIds = longArrayOf(reasonTypeId2, reasonId)

        // The mode type and total amount come from the detail response passed to the constructor,
        // not from anything edited on screen. The callbacks run on the main thread, so setting
        // LiveData values directly is allowed there.
        ApiServiceHolder.getInstance().getService(IPayApiService::class.java).confirmRefund(ConfirmRefundRequest(orderId, subOrderId, reasonTypeIds, remark, refundDetail.refundMode.type, refundDetail.amount))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<BaseResponse> {
                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription to the inherited disposables lets it be disposed
                        // together with the view model's other subscriptions.
                        disposables.add(d)
                    }

                    // A response that arrives but is not successful shows a generic toast and
                    // reports result 1, but sends no finish tracking event.
                    override fun onSuccess(t: BaseResponse) {
                        submitting.value = false
                        if (t.isSuccess) {
                            trackFinish("success")
                            // Monitoring is wrapped so that an exception while building or
                            // reporting the data cannot stop the order refresh, the navigation and
                            // the finish below.
                            try {
                                val params = JSONObject().apply {
                                    put("refund_reason", selectedReason?.getItemName())
                                }
                                MonitorReporter.report("sell", "refund_submit", JSONObject().apply {
                                    put("refund_result", 0)
                                }, null, params, null)
                            } catch (e: Exception) {
                            }
                            // Order listeners are notified before navigating. With a null
                            // activity, the finish call is skipped.
                            ModuleLocator.getInstance(OrderDepend::class.java)?.onOrderChange()
                            h.a(activity, "//pay/refunding").a("card", card).a("orderId", orderId)
                                    .a("subOrderId", subOrderId).a()
                            activity?.finish()
                        } else {
                            toastMessage.value = "服务异常，请稍后再试"
                            try {
                                val params = JSONObject().apply {
                                    put("refund_reason", selectedReason?.getItemName())
                                    put("error", "服务异常")
                                }
                                MonitorReporter.report("sell", "refund_submit", JSONObject().apply {
                                    put("refund_result", 1)
                                }, null, params, null)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    // An ApiServerException gets no toast here; every other error shows the
                    // network toast. Both kinds report result 1 and send the fail tracking event.
                    override fun onError(e: Throwable) {
                        submitting.value = false
                        try {
                            val params = JSONObject().apply {
                                put("refund_reason", selectedReason?.getItemName())
                                put("error", e.message)
                            }
                            MonitorReporter.report("sell", "refund_submit", JSONObject().apply {
                                put("refund_result", 1)
                            }, null, params, null)
                        } catch (e: Exception) {
                        }

                        trackFinish("fail")
                        if (e !is ApiServerException) {
                            toastMessage.value = "网络异常，请稍后再试"
                        }
                    }
                })
    }

    /**
     * All three trackers need selectedReason to be non-null and use the bank id copied from the
     * card in init.
     */
    private fun trackReasonChoose() {
        TeaEventSender.sendEvent("refund_banke_choose_reason", mapOf("banke_id" to cardBankId, "reason" to selectedReason?.getItemName()!!))
    }

    /**
     * Not called from this class; the view calls it with its own result string.
     */
    fun trackConfirm(result: String) {
        TeaEventSender.sendEvent("refund_banke_confirm", mapOf("result" to result, "banke_id" to cardBankId, "reason" to selectedReason?.getItemName()!!))
    }

    fun trackFinish(result: String) {
        TeaEventSender.sendEvent("refund_banke_finish", mapOf("result" to result, "banke_id" to cardBankId, "reason" to selectedReason?.getItemName()!!))
    }

    /**
     * Only stored here; it is read when submitRefund builds the request.
     */
    fun setRemark(remark: String?) {
        this.remark = remark
    }
}
