/*
 * Runs the parent-meeting purchase screen's state. It loads activity pages, banke filter results,
 * price checks and a repeating room-sale feed from ParentMeetRepository, and publishes them
 * through LiveData. Every Rx request subscribes on the io scheduler and delivers on the main
 * thread, so the callbacks write LiveData with .value. The class is its own CoroutineScope backed
 * by MainScope, so launched blocks run on the main thread and end when onCleared cancels the
 * scope. bindFragment must come before any price check whose response carries an alert, and
 * currentInfo, set by loadInfo, is reused by the filter switch and the buy reload.
 */
package com.edu.android.daliketang.course.parentmeetui.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.course.parentmeetapi.bean.ActivityBankes
import com.edu.android.daliketang.course.parentmeetapi.bean.ConflictType
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedActivityPage
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityPriceResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1BankeFilter
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1BankeFilterRequest
import com.edu.android.daliketang.course.parentmeetapi.bean.FilterBanke
import com.edu.android.daliketang.course.parentmeetapi.bean.FilterItem
import com.edu.android.daliketang.course.parentmeetapi.bean.MineV1ActivityResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomDataCountRequestFactory
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomDataCountResponse
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleData
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleDataResponse
import com.edu.android.daliketang.course.parentmeetapi.provider.ParentMeetRepository
import com.edu.android.daliketang.course.parentmeetapi.queue.PageQueue
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParentMeetViewModel : DisposableViewModel(), CoroutineScope {

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so each launch below runs on the main
     * thread and one failing child leaves the others running.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCleared() {
        // This is the CoroutineScope extension applied to this object, so it cancels scope's job
        // and with it any room-sale loop still running.
        cancel()
    }

    private val remoteModel: ParentMeetRepository by lazy {
        ParentMeetRepository.instance
    }

    /**
     * Holds room-sale entries between fetches and is only touched inside
     * withContext(Dispatchers.Main), through offerRoomSale and popRoomSale.
     */
    private val roomSaleQueue: PageQueue by lazy {
        PageQueue(3)
    }

    val pageStatus = MutableLiveData(0)
    val filterOptions = MutableLiveData<ArrayList<FilterItem>>()
    val items = MutableLiveData<ArrayList<FilterBanke>>()
    val closeEvent = MutableLiveData<Int>()
    val closeEventDistinct: LiveData<Int> = Transformations.distinctUntilChanged(closeEvent)

    /**
     * These private sources are written only by the two switch methods; the UI observes the
     * distinct wrappers.
     */
    private val clearFilter = MutableLiveData<Int>()
    val clearFilterDistinct: LiveData<Int> = Transformations.distinctUntilChanged(clearFilter)
    private val clearBuyView = MutableLiveData<Int>()
    val clearBuyViewDistinct: LiveData<Int> = Transformations.distinctUntilChanged(clearBuyView)
    val bankeTitle = MutableLiveData<String>()
    /**
     * totalPrice receives the response's payPrice, while discount receives the response's
     * totalPrice, both here and in CheckObserver.
     */
    val totalPrice = MutableLiveData<Long>(0L)
    val discount = MutableLiveData<Long>(0L)
    val groups = MutableLiveData<ArrayList<FeedActivityPage>>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val roomSale = MutableLiveData<RoomSaleData>()
    /**
     * Compared against each card's bankeId in switchBuyFragmentAndRefreshData.
     */
    var keyword = ""
    /**
     * Stays -1 until a keyword match sets it to groupIndex.
     */
    val selectedIndex = MutableLiveData(-1)

    /**
     * Holds expansionPrice from the last non-empty response and is -1 until then.
     */
    private var focusId = -1L

    val tipText = MutableLiveData<String>("")
    val submitting = MutableLiveData(false)

    var currentBankeId: String? = null
        private set
    var courseId: String? = null
    var parentMeetingId: String? = null
    var conflictMap: Map<String, ConflictType>? = null
        private set

    var filterToken: String? = null
        private set

    /**
     * lateinit, so reading it before bindFragment throws UninitializedPropertyAccessException;
     * only CheckObserver's alert branch reads it.
     */
    private lateinit var fragment: Fragment

    /**
     * groupIndex and itemIndex pick the entry in groups that the refresh method searches.
     */
    var currentInfo: FeedV1ActivityRequest? = null
    var groupIndex = 0
    var itemIndex = 0
    private var lastResponse: MineV1ActivityResponse? = null

    fun bindFragment(f: Fragment) {
        fragment = f
    }

    /**
     * currentBankeId takes the activityId passed in as category, not a value from the response.
     * Null lists or a null hint leave the previous LiveData values in place, so earlier options
     * stay visible when a response omits them.
     */
    private fun applyFilterResult(result: FeedV1BankeFilter, category: String) {
        currentBankeId = category
        conflictMap = result.conflictMap
        filterToken = result.conflictFilterId
        result.filterBankes?.let {
            items.value = it
        }
        result.bankeFilter?.filterItems?.let {
            filterOptions.value = it
        }
        result.bankeFilter?.hint?.let {
            bankeTitle.value = it
        }
    }

    private fun loadInfo(info: FeedV1ActivityRequest?) {
        currentInfo = info
        // Loading is raised and error cleared before the request. On failure only error turns
        // true, so groups keep their earlier pages.
        loading.value = true
        error.value = false
        this.remoteModel
            .fetchFeedActivity(info)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<MineV1ActivityResponse> {
                override fun onSubscribe(d: Disposable) {
                    // This is the only subscription in the class that is added to disposables.
                    disposables.add(d)
                }

                override fun onSuccess(t: MineV1ActivityResponse) {
                    loading.value = false
                    applyResponse(t)
                }

                override fun onError(e: Throwable) {
                    loading.value = false
                    error.value = true
                }
            })
    }

    private fun applyResponse(response: MineV1ActivityResponse) {
        this.lastResponse = response
        // With null or empty pages, groups, prices and tip keep their earlier values, but
        // lastResponse is still replaced. Null prices fall back to 0 and a null promotionBar falls
        // back to "".
        if (response.pages.isNullOrEmpty()) {
            loading.value = false
            return
        }
        groups.value = response.pages
        focusId = response.expansionPrice
        totalPrice.value = response.payPrice ?: 0L
        discount.value = response.totalPrice ?: 0L
        tipText.value = response.promotionBar ?: ""
    }

    suspend fun offerRoomSale(data: RoomSaleData) {
        // Both queue operations switch to Main, so enqueue and dequeue never interleave across
        // threads, even when a caller is on another dispatcher.
        withContext(Dispatchers.Main) {
            roomSaleQueue.enqueue(data)
        }
    }

    suspend fun popRoomSale(): RoomSaleData? {
        return withContext(Dispatchers.Main) {
            roomSaleQueue.dequeue()
        }
    }

    /**
     * Declared inner so it can reach offerRoomSale, popRoomSale and roomSale. Errors are ignored,
     * so a failed fetch just skips one tick.
     */
    inner private class RoomSaleResponseObserver(
        private val scope: CoroutineScope
    ) : SingleObserver<RoomSaleDataResponse> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(response: RoomSaleDataResponse) {
            // The scope passed in is the loop's coroutine, so this work is cancelled with the
            // loop. New data is queued first, then one entry is always popped. For example, if a
            // response has no saleData and one item is queued, that item is published, and the
            // next such tick publishes whatever dequeue returns for the empty queue.
            scope.launch {
                response.saleData?.let {
                    offerRoomSale(it)
                }
                val next = popRoomSale()
                roomSale.value = next
            }
        }

        override fun onError(e: Throwable) {
        }
    }

    // Keeps requesting room sale data for the current course, once every ROOM_SALE_INTERVAL_MS,
    // and publishes the next queued entry.
    fun createRoomSaleLoop(): Job {
        // Each pass starts a request without waiting for it and then sleeps. While courseId is
        // null a pass sends nothing but the loop keeps going, so setting courseId later starts the
        // fetches. The loop stops only when the returned Job or the scope is cancelled.
        return launch {
            while (true) {
                courseId?.let {
                    this@ParentMeetViewModel.remoteModel
                        .fetchRoomSaleData(it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RoomSaleResponseObserver(this))
                }
                delay(ROOM_SALE_INTERVAL_MS)
            }
        }
    }

    fun setConfirmed(confirmed: Boolean) {
        // Fire-and-forget: confirmed true sends 2 and false sends 1, together with the current
        // courseId and parentMeetingId; EmptyObserver drops both the result and any error.
        this.remoteModel
            .pushRoomDataCount2(
                RoomDataCountRequestFactory.createRoomDataCountRequest(
                    courseId,
                    if (confirmed) 2 else 1,
                    parentMeetingId
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmptyObserver())
    }

    private class EmptyObserver : SingleObserver<RoomDataCountResponse> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: RoomDataCountResponse) {
        }

        override fun onError(e: Throwable) {
        }
    }

    fun submitIdChange(
        newIds: ArrayList<String>,
        oldIds: ArrayList<String>,
        function: ((FeedV1ActivityPriceResponse) -> Unit)?
    ) {
        // Requires parentMeetingId to be non-null; otherwise the !! below throws
        // NullPointerException after submitting has been set true.
        submitting.value = true
        this.remoteModel
            .fetchSelectBankePrice(
                FeedV1ActivityPriceRequest(
                    parentMeetingId!!,
                    newIds,
                    oldIds
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CheckObserver(this, function))
    }

    /**
     * A nested class rather than inner, so the model is passed in explicitly.
     */
    private class CheckObserver(
        private val model: ParentMeetViewModel,
        private val function: ((FeedV1ActivityPriceResponse) -> Unit)?
    ) : SingleObserver<FeedV1ActivityPriceResponse> {
        override fun onSubscribe(disposable: Disposable) {
        }

        override fun onSuccess(response: FeedV1ActivityPriceResponse) {
            // The caller's callback runs first, then discount, total and tip are written. With the
            // arguments used below, discount gets totalPrice and totalPrice gets payPrice.
            val handler: (Long, Long, String?) -> Unit = { discount, total, tip ->
                function?.invoke(response)
                model.discount.value = discount
                model.totalPrice.value = total
                model.tipText.value = tip ?: ""
            }
            model.submitting.value = false
            // Without an alert message the new prices apply at once. With one, they apply only on
            // the right button; the left button just dismisses, leaving the old prices in place
            // and the callback uncalled.
            if (response.promotionAlert?.alertMessage.isNullOrEmpty()) {
                handler(response.totalPrice, response.payPrice, response.promotionBar)
            } else {
                val dialog = CommonDialog()
                dialog
                    .setDialogType(2)
                    .setLeftBtnText("取消")
                    .setRightBtnText("确定")
                    .setTitle("提示")
                    .setContent(response.promotionAlert!!.alertMessage)
                    .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                        override fun onLeftClick() {
                            dialog.dismissAllowingStateLoss()
                        }

                        override fun onRightClick() {
                            dialog.dismissAllowingStateLoss()
                            handler(
                                response.totalPrice,
                                response.payPrice,
                                response.promotionBar
                            )
                        }
                    })
                    .show(model.fragment.childFragmentManager)
            }
        }

        /**
         * An error only clears submitting, and the callback is never invoked.
         */
        override fun onError(e: Throwable) {
            model.submitting.value = false
        }
    }

    fun switchFilterFragmentAndLoadData(
        selectIds: ArrayList<String>?,
        feedActivityBean: ActivityBankes?,
        success: () -> Unit,
        error: () -> Unit,
    ): Job {
        // The body only starts the request and returns, so the Job completes before the response
        // arrives, and cancelling it does not stop the Rx call.
        return launch {
            // clearFilterDistinct has no value before its first emission, so the first call writes
            // 1 and it is emitted. Later calls write the same 1, which distinctUntilChanged drops.
            clearFilter.value = clearFilterDistinct.value ?: 1
            loading.value = true
            // A missing activityId becomes "", which is both sent as target_banke_id and stored as
            // currentBankeId on success.
            val id = feedActivityBean?.activityId ?: ""
            val category = feedActivityBean?.targetBankeIds
            // get(0) gives null when currentInfo or its list is null, but throws
            // IndexOutOfBoundsException on an empty list.
            TeaEventSender.sendEvent("parent_meeting_switch_click", mapOf(
                "banke_id" to currentInfo?.sourceBankeIds?.get(0),
                "target_banke_id" to id
            ))
            remoteModel
                .fetchBankeFilter(
                    FeedV1BankeFilterRequest(
                        category,
                        currentInfo?.sourceBankeIds?.get(0),
                        selectIds
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<FeedV1BankeFilter> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(filterBean: FeedV1BankeFilter) {
                        loading.value = false
                        // success runs before applyFilterResult, so it still sees the old items
                        // and filter values.
                        success.invoke()
                        applyFilterResult(filterBean, id)
                    }

                    override fun onError(e: Throwable) {
                        error.invoke()
                        loading.value = false
                    }
                })
        }
    }

    fun switchBuyFragmentAndLoadData(): Job {
        return launch {
            // Same first-time-only emission as clearFilter above.
            clearBuyView.value = clearBuyViewDistinct.value ?: 1
            pageStatus.value = 0
            // Reloads with the last currentInfo, which is null if loadInfo has never run.
            loadInfo(currentInfo)
        }
    }

    fun switchBuyFragmentAndRefreshData(): Job {
        return launch {
            // get throws IndexOutOfBoundsException if groupIndex or itemIndex is out of range
            // while groups is non-null.
            val list = groups.value?.get(groupIndex)?.banKes?.get(itemIndex)?.bankes
            list?.forEachIndexed { index, card ->
                if (card.bankeId == keyword) {
                    groups.value?.get(groupIndex)?.banKes?.get(itemIndex)?.setActivityId(card.bankeId)
                    groups.value?.get(groupIndex)?.banKes?.get(itemIndex)?.bankeTotal = index
                    selectedIndex.value = groupIndex
                }
            }
            // pageStatus is reset even when nothing matched.
            pageStatus.value = 0
        }
    }

    companion object {
        /**
         * Used as the delay between room-sale fetches.
         */
        private const val ROOM_SALE_INTERVAL_MS = 3000L
    }
}
