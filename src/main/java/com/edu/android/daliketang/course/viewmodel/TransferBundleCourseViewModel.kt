/*
 * Backs a screen where the user picks a card collection to move an order's classes into, then
 * submits the transfer. The constructor fills the card lists from an initial list response;
 * loadTransferList reloads them for the current orderId and gradeId, and applyFilter narrows
 * allCards into filteredCards. Every list change goes through cardsLiveData, which
 * cardCollectionItemList maps into selectable wrappers. transferClass sends selectedCard and posts
 * a TransferClassStatus, and the track methods report analytics events. Each request runs on the
 * io scheduler and reports on the main thread, and its Disposable goes into the inherited
 * disposables.
 */
package com.edu.android.daliketang.course.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.framwork.core.utils.CollectionUtils
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.OrderDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.course.api.model.FAILED
import com.edu.android.course.api.model.QuotaFull
import com.edu.android.course.api.model.SUCCESS
import com.edu.android.course.api.model.SoldOut
import com.edu.android.course.api.model.TransferClassStatus
import com.edu.android.daliketang.course.entity.CollectionChildEntity
import com.edu.android.daliketang.course.entity.CollectionItemEntity
import com.edu.android.daliketang.course.entity.Period
import com.edu.android.daliketang.course.entity.SelectableCardCollection
import com.edu.android.daliketang.course.provider.CourseProvider
import com.edu.android.daliketang.course.provider.entity.GradeChannelResponse
import com.edu.android.daliketang.pay.bean.CardCollection
import com.edu.android.daliketang.pay.bean.response.TransferCourseV2Response
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response
import com.edu.android.daliketang.pay.net.IOrderApiService
import com.edu.android.daliketang.pay.net.request.TransferCourseV2Request
import com.edu.android.daliketang.pay.net.request.TransferListV2Request
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.GsonHolder
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * gradeId is a var because it is read again by each loadTransferList request, by updateGradeName
 * and by trackFilterChoose.
 */
class TransferBundleCourseViewModel(private val transferOutCards: CardCollection, private val transferListResponse: TransferListV2Response?, var gradeId: String?, private val orderId: String?, private val currentBankeId: String?) : DisposableViewModel() {
    var selectedGrade: String? = null
    var selectedCard: CardCollection? = null
    var periodList: List<Period>? = null
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingLiveData
    private val errorLiveData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorLiveData
    private val gradeListTitle = MutableLiveData<String>()
    private val selectedCardLiveData = MutableLiveData<CardCollection>()
    val gradeName = MutableLiveData<String>()
    val submitting = MutableLiveData<Boolean>()
    /**
     * The subset of allCards that passes the current filter, rebuilt from scratch by filterCards
     * and by each list load.
     */
    val filteredCards: MutableList<CardCollection> = ArrayList()
    /**
     * Total count of chosen filter options; clearSelection resets it to 0 on each reload.
     */
    val filterCount = MutableLiveData<Int>()
    private val cardsLiveData = MutableLiveData<List<CardCollection>>()
    /**
     * Same instance as cardsLiveData, so assigning cards.value also drives cardCollectionItemList.
     */
    private val cards = cardsLiveData
    /**
     * The full, unfiltered list from the latest list response, which every filter pass starts
     * from.
     */
    val allCards: MutableList<CardCollection> = ArrayList()
    /**
     * Runs again on each publish of cardsLiveData and builds fresh wrappers each time; a null list
     * stays null.
     */
    val cardCollectionItemList: LiveData<List<SelectableCardCollection>?> = Transformations.map(cardsLiveData) { list ->
        list?.map { SelectableCardCollection(it) }
    }
    private val transferStatusLiveData: MutableLiveData<TransferClassStatus> = MutableLiveData()
    /**
     * Exposes the same MutableLiveData object that transferClass writes to.
     */
    val transferStatus: MutableLiveData<TransferClassStatus> = transferStatusLiveData
    /**
     * Replaced only when the grade response carries a non-empty title.
     */
    var filterTitle: String = ""
    /**
     * Flattened for display: each filter item is followed by one entity for each of its children.
     */
    val filterEntities: MutableList<MultiItemEntity> = mutableListOf()
    /**
     * The last list passed to applyFilter; list reloads do not reset it, and trackFilterChoose
     * reports it.
     */
    private var filterItems: List<CollectionItemEntity> = mutableListOf()

    /**
     * Runs after the property initializers above, so allCards, filteredCards and cardsLiveData
     * already exist here; the initial list is published at once and no filter event is tracked.
     */
    init {
        transferListResponse?.collectionList?.apply {
            allCards.addAll(this)
            filteredCards.addAll(this)
        }
        cardsLiveData.value = transferListResponse?.collectionList
        transferListResponse.buildFilterEntities()
    }

    fun loadGradeList() {
        CourseProvider.getInstance()
            .getPeriodGradeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<GradeChannelResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // An empty title or an empty period list leaves the previous filterTitle,
                // periodList and gradeName in place.
                override fun onSuccess(response: GradeChannelResponse) {
                    val periods = response.periods
                    response.gradeListTitle?.takeIf { it.isNotEmpty() }?.let { filterTitle = it }
                    periods?.takeIf { it.isNotEmpty() }?.let {
                        periodList = it
                        updateGradeName()
                    }
                }

                override fun onError(e: Throwable) {
                    // Failures while loading the grade list are ignored
                }
            })
    }

    /**
     * Flattens every period's grades and takes the first one whose gradeId matches; if none
     * matches or periodList is null, gradeName keeps its old value.
     */
    fun updateGradeName() {
        periodList?.run {
            flatMap { period -> period.gradeList }
                .find { grade -> grade.gradeId == gradeId }
                ?.let { grade -> gradeName.value = grade.gradeName }
        }
    }

    private fun clearSelection() {
        selectedCard = null
        filterCount.value = 0
    }

    /**
     * Returns without a request when there is no network. The selection is cleared first, so a
     * card from the previous list cannot be submitted.
     */
    fun loadTransferList() {
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        clearSelection()
        loadingLiveData.value = true
        ApiServiceHolder.getInstance()
            .getService(IOrderApiService::class.java)
            .getTransferList(TransferListV2Request().also {
                it.orderId = orderId
                it.gradeId = gradeId
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<TransferListV2Response> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: TransferListV2Response) {
                    loadingLiveData.value = false
                    applyTransferList(t)
                }

                override fun onError(e: Throwable) {
                    loadingLiveData.value = false
                    // Error 21005 is treated as an empty result: applyTransferList(null) clears
                    // the lists, publishes null and tracks an empty result. Other errors clear the
                    // lists but leave cards unchanged and post the error.
                    if (e is ApiServerException && e.errNo == 21005) {
                        applyTransferList(null)
                    } else {
                        allCards.clear()
                        filteredCards.clear()
                        filterEntities.clear()
                        errorLiveData.value = e
                    }
                }
            })
    }

    /**
     * Replaces the lists rather than adding to them and publishes the response's full list, not a
     * filtered one, before tracking the filter event.
     */
    fun applyTransferList(bankeList: TransferListV2Response?) {
        allCards.clear()
        filteredCards.clear()
        bankeList?.collectionList?.apply {
            allCards.addAll(this)
            filteredCards.addAll(this)
        }
        cards.value = bankeList?.collectionList
        bankeList.buildFilterEntities()
        trackFilterChoose()
    }

    /**
     * A nullable receiver, so a null response only clears the entities. Example: item A with
     * children a1 and a2, then item B with none, gives A, a1, a2, B.
     */
    private fun TransferListV2Response?.buildFilterEntities() {
        filterEntities.clear()
        this?.info?.filterItems?.forEach { filterItem ->
            filterEntities += CollectionItemEntity(filterItem)
            filterItem?.childs?.forEach { child -> filterEntities += CollectionChildEntity(child, filterItem) }
        }
    }

    /**
     * Does nothing without network or without a selected card; the request carries the selected
     * card's transInfoList.
     */
    fun transferClass() {
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        if (selectedCard == null) {
            return
        }
        loadingLiveData.value = true
        ApiServiceHolder.getInstance()
            .getService(IOrderApiService::class.java)
            .transferClass(TransferCourseV2Request().also { request -> request.transferClassInfoList = selectedCard?.transInfoList })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<TransferCourseV2Response> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: TransferCourseV2Response) {
                    loadingLiveData.value = false
                    // bottomText is kept in selectedGrade before SUCCESS is posted, so observers
                    // reacting to SUCCESS can read it; the order module is then told the order
                    // changed, if the locator returns one.
                    selectedGrade = t.bottomText
                    transferStatusLiveData.value = SUCCESS
                    ModuleLocator.getInstance(OrderDepend::class.java)?.onOrderChange()
                }

                // A non-server error posts FAILED with its message. Server errors 21008 and 21100
                // map to QuotaFull and SoldOut. Any other server error code posts FAILED with its
                // message.
                override fun onError(e: Throwable) {
                    loadingLiveData.value = false
                    val exception = e as? ApiServerException
                    if (exception == null) {
                        transferStatusLiveData.value = FAILED(e.message)
                    }
                    exception?.run {
                        when (errNo) {
                            21008 -> transferStatusLiveData.value = QuotaFull
                            21100 -> transferStatusLiveData.value = SoldOut
                            else -> transferStatusLiveData.value = FAILED(e.message)
                        }
                    }
                }
            })
    }

    /**
     * Publishes a copy of filteredCards, so the LiveData value is not the list that the next
     * filter pass clears.
     */
    fun applyFilter(filterList: List<CollectionItemEntity>) {
        filterItems = filterList
        filterCards(filterList)
        val filteredCardList: MutableList<CardCollection> = ArrayList()
        filteredCardList.addAll(filteredCards)
        cards.value = filteredCardList
    }

    private fun filterCards(filterList: List<CollectionItemEntity>) {
        if (filterList.isNotEmpty()) {
            // Sums the children of every filter item; for example, items with 2 and 1 chosen
            // options give 3.
            filterCount.value = filterList.sumBy { entity -> entity.filterItem.childs.size }
        } else {
            filterCount.value = 0
        }
        filteredCards.clear()
        if (CollectionUtils.isEmpty(allCards)) {
            return
        }
        // With no filter, every card passes.
        if (CollectionUtils.isEmpty(filterList)) {
            filteredCards.addAll(allCards)
            return
        }
        // A card is kept when, for every filter item with options, its own value is one of those options
        allCards.forEach { card ->
            var flag = false
            if (card is CardCollection) {
                val info = card.filterInfo
                // Example: for filter item "t" with child ids x and y, a card whose filterInfo
                // maps "t" to "y" is kept, while a card with no or empty "t" is dropped. An item
                // with no children accepts every card.
                flag = filterList.all { entity ->
                    val childs = entity.filterItem.childs
                    if (CollectionUtils.isEmpty(childs)) {
                        return@all true
                    }
                    val filterId = info?.get(entity.filterItem.id)
                    if (TextUtils.isEmpty(filterId)) {
                        return@all false
                    }
                    childs.any { child -> filterId == child.id }
                }
            }
            if (flag) {
                filteredCards.add(card)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun trackInstructionClick() {
        // Each event is keyed by orderId; a null orderId is still passed in the map.
        TeaEventSender.sendEvent("change_banke_instruction_click", mutableMapOf<String, Any?>("parent_order_id" to orderId))
    }

    fun trackInfoClick(type: String) {
        TeaEventSender.sendEvent("change_banke_info_click", mutableMapOf<String, Any?>("parent_order_id" to orderId, "click_type" to type))
    }

    fun trackChooseCard(selected: SelectableCardCollection) {
        // Gson serializes the chosen card's transInfoList to a JSON string for the event.
        TeaEventSender.sendEvent("change_banke_choose", mutableMapOf<String, Any?>("parent_order_id" to orderId, "trans_info_list" to GsonHolder.gson.toJson(selected.cardCollection.transInfoList)))
    }

    fun trackConfirm() {
        // If no card is selected, Gson serializes null, so the event carries the text "null".
        TeaEventSender.sendEvent("change_banke_confirm", mutableMapOf<String, Any?>("parent_order_id" to orderId, "trans_info_list" to GsonHolder.gson.toJson(selectedCard?.transInfoList)))
    }

    fun trackFinish(result: String) {
        TeaEventSender.sendEvent("change_banke_finish", mutableMapOf<String, Any?>("parent_order_id" to orderId, "trans_info_list" to GsonHolder.gson.toJson(selectedCard?.transInfoList), "result" to result))
    }

    fun trackFailClick(resultType: String, clickType: String) {
        TeaEventSender.sendEvent("change_banke_fail_click", mutableMapOf<String, Any?>("parent_order_id" to orderId, "trans_info_list" to GsonHolder.gson.toJson(selectedCard?.transInfoList), "result_type" to resultType, "click_type" to clickType))
    }

    /**
     * Collects the hint of each chosen child from filterItems, in order, into banke_start_time,
     * which is left out when nothing is chosen. A null gradeId leaves out the grade key, because
     * org.json drops keys put with null. filter_result is "filter_empty" when cards holds null or
     * an empty list.
     */
    fun trackFilterChoose() {
        val filterTimeArray = JSONArray().apply {
            filterItems.forEach { entity ->
                entity.filterItem.childs.forEach { child -> put(child.hint) }
            }
        }
        val jsonFilter = JSONObject().apply {
            put("grade", gradeId)
            if (filterTimeArray.length() > 0) {
                put("banke_start_time", filterTimeArray)
            }
        }
        TeaEventSender.sendEvent("change_banke_choose_filter", mutableMapOf<String, Any?>("parent_order_id" to orderId, "filter_content" to jsonFilter.toString(), "filter_result" to if (cards.value.isNullOrEmpty()) "filter_empty" else "True"))
    }
}
