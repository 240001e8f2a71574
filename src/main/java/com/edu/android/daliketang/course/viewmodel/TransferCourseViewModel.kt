/*
 * Drives a course-transfer screen: it starts from the list response passed in at construction and
 * turns it into transfer messages, flattened filter options and card entities, all exposed through
 * LiveData, while also loading grade periods to show the current grade's name. Filtering happens
 * in two steps: filterCards computes filteredCards from allCards, and resetFilter then publishes a
 * copy of that result. A transfer needs a selected card first; checkTransfer asks the server about
 * stock and, if there is stock, fills tips and shows the dialog, after which transferClass submits
 * the transfer. Every request subscribes on the io scheduler, delivers on the main thread and adds
 * its Disposable to the disposables collection inherited from DisposableViewModel. Some failures,
 * and a lack of stock, trigger loadTransferList, which clears the selection and rebuilds every
 * list from the new response.
 */
package com.edu.android.daliketang.course.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.framwork.core.utils.CollectionUtils
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.OrderDepend
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.entity.CardItemEntity
import com.edu.android.daliketang.course.entity.CollectionChildEntity
import com.edu.android.daliketang.course.entity.CollectionItemEntity
import com.edu.android.daliketang.course.entity.Period
import com.edu.android.daliketang.course.entity.TextItemEntity
import com.edu.android.daliketang.course.provider.CourseProvider
import com.edu.android.daliketang.course.provider.entity.GradeChannelResponse
import com.edu.android.daliketang.pay.bean.response.TransferCheckBankeResponse
import com.edu.android.daliketang.pay.bean.response.TransferCourseV2Response
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response
import com.edu.android.daliketang.pay.net.IOrderApiService
import com.edu.android.daliketang.pay.net.request.TransferCourseV2Request
import com.edu.android.daliketang.pay.net.request.TransferListV2Request
import com.edu.android.network.exception.ApiServerException
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Transfer Course 页面的 ViewModel
 *
 * 功能：
 * - 管理转课卡片列表和筛选
 * - 处理筛选逻辑
 * - 管理选中状态
 * - 处理 API 调用
 */
class TransferCourseViewModel(
    private val transferOutCard: Card,
    gradeId: String,
    private val orderId: String,
    private val subOrderId: String,
    transferListV2Response: TransferListV2Response
) : DisposableViewModel() {
    // 年级信息
    var periods: List<Period>? = null
    // LiveData
    /**
     * 转课列表响应
     *
     * 包含转课相关的基础信息，如转课提示语等
     */
    private var transferListResponse: TransferListV2Response? = transferListV2Response
    /**
     * Set true before each order-service request and false in both its success and error
     * callbacks; loadGrades never changes it.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    /**
     * Receives only list-load failures other than server error number 21005; failures in the check
     * and transfer calls end up as a toast or are dropped.
     */
    private val _errors = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = _errors
    private val _toast = MutableLiveData<String>()
    val toast: LiveData<String> = _toast

    // 年级设置（选课标题）
    var gradeListTitle: String = ""
    /**
     * Flattened filter options: each parent CollectionItemEntity is followed directly by its
     * CollectionChildEntity children, and loadItems rebuilds the list in place.
     */
    val items: MutableList<MultiItemEntity> = mutableListOf()

    private val _gradeTitle = MutableLiveData<String>()
    val gradeTitle: LiveData<String> = _gradeTitle
    /**
     * Read by selectGradeTitle and loadTransferList at call time, so after changing it those
     * methods must run again for the title and list to match.
     */
    var gradeId: String = gradeId
    /**
     * Unfiltered cards from the latest response and the source for filterCards; loadCards replaces
     * it rather than changing it.
     */
    private var allCards: List<CardItemEntity> = mutableListOf<CardItemEntity>()


    /**
     * Holds every card after loadCards and a copy of filteredCards after resetFilter.
     */
    private val _cardsLiveData = MutableLiveData<List<CardItemEntity>>()
    val cardsLiveData: LiveData<List<CardItemEntity>> = _cardsLiveData
    private val _transferMessages = MutableLiveData<List<String>>()
    val transferMessages: LiveData<List<String>> = _transferMessages

    private val _hasFilter = MutableLiveData<Boolean>()
    val hasFilter: LiveData<Boolean> = _hasFilter


    /**
     * Working result of filterCards; observers see it only once resetFilter copies it into
     * cardsLiveData.
     */
    val filteredCards: MutableList<CardItemEntity> = mutableListOf()
    /**
     * Number of child options in the last filter selection, or 0 after resetSelection or an empty
     * selection.
     */
    private val _filterCount = MutableLiveData<Int>()
    val filterCount: LiveData<Int> = _filterCount

    private val _dialogVisible = MutableLiveData<Boolean>()
    val dialogVisible: LiveData<Boolean> = _dialogVisible

    /**
     * Numbered lines filled by buildTipList just before dialogVisible becomes true, so an observer
     * of the dialog can read them right away.
     */
    val tips: MutableList<TextItemEntity> = mutableListOf()

    private val _transferResult = MutableLiveData<TransferCourseV2Response>()
    val transferResult: LiveData<TransferCourseV2Response> = _transferResult

    private val _selectedCard = MutableLiveData<CardItemEntity>()
    val selectedCard: LiveData<CardItemEntity> = _selectedCard

    /**
     * Holds the target card's bankeId, set as transferClass sends its request, whether or not the
     * request later succeeds.
     */
    var bankeId = ""
        private set

    /**
     * Displays the response passed to the constructor right away and starts the grade request when
     * the view model is created.
     */
    init {
        loadAll()
    }

    /**
     * Rebuilds the screen after a new list response; unlike loadAll, it first clears the selection
     * and does not reload the transfer messages or grades.
     */
    private fun refreshAll() {
        clearSelection()
        loadHasFilter()
        loadItems()
        loadCards()
    }

    /**
     * Works the same as setSelectedCard; passing null clears the selection.
     */
    fun selectCard(card: CardItemEntity?) {
        _selectedCard.value = card
    }

    private fun clearSelection() {
        _selectedCard.value = null
    }

    /**
     * Also sets the filter count back to zero, because the reload that follows replaces the filter
     * options.
     */
    private fun resetSelection() {
        _selectedCard.value = null
        _filterCount.value = 0
    }

    /**
     * 加载转班相关的提示文案
     */
    private fun loadTransferMessages() {
        // Holds at most one entry, and none when the response or its transferMessage is null or
        // empty.
        val messages = mutableListOf<String>()
        if (!transferListResponse?.transferMessage.isNullOrEmpty()) {
            messages.add(transferListResponse!!.transferMessage!!)
        }
        _transferMessages.value = messages
    }

    /**
     * 加载筛选相关数据
     *
     * 检查是否存在可用的筛选项，并更新 hasFilter 状态
     */
    private fun loadHasFilter() {
        // True only when info is present and filterItems is non-null and non-empty; a null
        // filterItems gives false.
        _hasFilter.value =
            transferListResponse?.info != null && (transferListResponse?.info?.filterItems?.isNotEmpty() == true)
    }

    /**
     * 加载筛选项数据
     *
     * 构建可用的筛选项及其子项
     */
    private fun loadItems() {
        // Cleared first so that repeated loads do not add the same options twice.
        items.clear()
        //判空处理
        if(transferListResponse != null) {
            val info = transferListResponse?.info
            if (info != null) {
                // Example: parents A (children a1, a2) and B (child b1) give items [A, a1, a2, B,
                // b1].
                info.filterItems?.forEach { parentItem ->
                    // 添加当前父项
                    items.add(CollectionItemEntity(parentItem))
                    parentItem?.childs?.forEach { childItem ->
                        // 添加父项下的子项
                        val collectingChild = CollectionChildEntity(childItem, parentItem)
                        items.add(collectingChild)
                    }
                }
            }
        }
    }

    private fun loadCards() {
        val cards = mutableListOf<CardItemEntity>()
        // A null cards list produces an empty list here.
        transferListResponse?.cards?.forEach { card ->
            cards.add(CardItemEntity(card))
        }
        // filteredCards is reset to all cards so that, before any filtering, it matches what is
        // published.
        filteredCards.clear() // 清空旧数据
        filteredCards.addAll(cards) // 添加新卡片

        // The same list object becomes both allCards and the LiveData value, while filteredCards
        // holds the same entities in its own list.
        allCards= cards // 保存全部卡片
        _cardsLiveData.value = cards // 更新 LiveData
    }

    fun loadAll() {
        // Transfer messages are built only here, from the response passed to the constructor.
        loadTransferMessages()
        loadHasFilter()
        loadItems()
        loadCards()

        // 初始化时选择年级标题
        loadGrades()

    }
    /**
     * Fetches the period and grade list; on success it stores the title and periods and picks the
     * grade name, and on error gradeTitle stays as it was.
     */
    private fun loadGrades() {
        val courseProvider = CourseProvider.getInstance()
        courseProvider.getPeriodGradeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<GradeChannelResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onSuccess(response: GradeChannelResponse) {
                    // 保存年级信息
                    val periods = response.periods
                    // An empty or missing title leaves the earlier gradeListTitle in place.
                    if (!response.gradeListTitle.isNullOrEmpty()) {
                        gradeListTitle = response.gradeListTitle
                    }
                    // A null or empty periods list leaves the earlier periods and title untouched.
                    if (periods != null && periods.isNotEmpty()) {
                        // 保存年级信息到 ViewModel
                        this@TransferCourseViewModel.periods = periods
                        // 遍历年级列表查找当前年级
                        selectGradeTitle()
                    }
                }

                override fun onError(e: Throwable) {
                    // 年级列表加载失败时不做处理
                }
            })
    }

    /**
     * 设置选课标题
     *
     * 根据当前 gradeId 更新年级标题
     */
     fun selectGradeTitle() {
        // The first period whose gradeList contains gradeId wins; for example, if gradeId is only
        // in the second period, that grade's name is posted. With no match, or with periods still
        // null, gradeTitle is not changed.
        periods?.let { periods ->
            for (period in periods) {
                val targetGrade = period.gradeList.firstOrNull { it.gradeId == gradeId }
                if (targetGrade != null) {
                    // 更新 LiveData
                    _gradeTitle.value = targetGrade.gradeName
                    break
                }
            }
        }
    }


    /**
     * 筛选卡片列表
     *
     * @param filterItems 选中的筛选项列表
     */
    fun filterCards(filterItems: List<CollectionItemEntity>) {
        // Counts the children of every parent passed in; parents with 2 and 1 children give 3.
        if (filterItems.isNotEmpty()) {
            var filterCount = 0
            filterItems.forEach { filterItem ->
                filterCount += filterItem.filterItem.childs.size
            }
            _filterCount.value = filterCount
        } else {
            _filterCount.value = 0
        }
        // With no cards it returns before clearing, so filteredCards keeps its earlier contents.
        if (CollectionUtils.isEmpty(allCards)) {
            return
        }
        // 清空之前过滤后的卡片
        filteredCards.clear()
        // An empty filter selection restores every card.
        if (CollectionUtils.isEmpty(filterItems)) {
            filteredCards.addAll(allCards)
            return
        }
        // 遍历全部卡片进行过滤
        for (cardEntity in allCards) {
            if (cardEntity !is CardItemEntity) {
                continue
            }
            // Maps each filter id to this card's value for that filter.
            val extraMap = cardEntity.card.filterInfo
            var bStandard = true
            // Filters combine with AND across parents and OR within a parent's children. Example:
            // grade [g1, g2] plus type [t1] keeps a card with grade=g2 and type=t1 but drops one
            // with type=t2.
            for (entity in filterItems) {
                val parentFilter = entity.filterItem
                // A parent with no children places no condition on the card.
                if (CollectionUtils.isEmpty(parentFilter.childs)) {
                    continue
                }

                // 获取卡片在该筛选项上的值
                val cardValue = extraMap[entity.filterItem.id]
                // A card with no value, or an empty one, for a filtered parent is excluded.
                if (TextUtils.isEmpty(cardValue)) {
                    bStandard = false
                    break
                }

                // 检查是否符合任一子项
                var bFindChild = false
                // The loop goes on after a match; further iterations can only set the flag to true
                // again, so the result is the same.
                for (it in parentFilter.childs) {
                    if (cardValue == it.id) {
                        bFindChild = true
                    }
                }
                if (!bFindChild) {
                    bStandard = false
                    break
                }
            }
            if (bStandard) {
                filteredCards.add(cardEntity)
            }
        }
    }

    /**
     * 应用筛选结果
     *
     * 清除选中状态，并将筛选后的卡片更新到列表
     */
    fun resetFilter() {
        // A new list is published so that later clear and add calls in filterCards do not change
        // the list observers already hold.
        clearSelection()
        val result = mutableListOf<CardItemEntity>()
        result.addAll(filteredCards)
        _cardsLiveData.value = result
    }






    /**
     * 加载转班列表数据
     *
     * 从后端获取可转入的班级列表
     */
    fun loadTransferList() {
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        // Clears the selection and filter count before the request, so a stale target cannot be
        // checked against the new list.
        resetSelection()
        _loading.setValue(true)
        val orderService = ApiServiceHolder.getInstance().getService(IOrderApiService::class.java)
        val listRequest = TransferListV2Request()
        // Identifies the card being transferred out, the sub-order and the current gradeId.
        listRequest.bankeId = transferOutCard.bankeId
        listRequest.subOrderId = subOrderId
        listRequest.xiaobanId = transferOutCard.xiaobanId
        listRequest.gradeId = gradeId
        orderService.getTransferList(listRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<TransferListV2Response> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onSuccess(transferListResponse: TransferListV2Response) {
                    _loading.value = false
                    // Replaces the stored response, and refreshAll rebuilds filters, options and
                    // cards from it.
                    this@TransferCourseViewModel.transferListResponse = transferListResponse
                    refreshAll()
                }

                override fun onError(throwable: Throwable) {
                    _loading.value = false
                    // Server error number 21005 is shown as an empty result: the previous response
                    // loses its cards and info, so the rebuild shows no cards and no filter. All
                    // other failures go to errors.
                    if (throwable is ApiServerException && throwable.errNo == 21005) {
                        // 特殊逻辑，清空卡片，取消筛选，刷新 Items 和 hasFilter
                        transferListResponse!!.cards.clear()
                        transferListResponse!!.info = null
                        refreshAll()
                    } else {
                        _errors.value = throwable
                    }
                }
            })
    }

    /**
     * 检查转课条件
     *
     * 检查选中的转入班级是否可用
     */
    fun checkTransfer() {
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        if (_selectedCard.value == null) {
            _toast.value = "请先选择转入班课"
            return
        }

        // 获取选中的卡片
        val selectedCard = _selectedCard.value!!.card
        _loading.value = true


        // 调用检查转课接口
        val orderService = ApiServiceHolder.getInstance().getService(IOrderApiService::class.java)
        // Pairs the selected target class and banke with the origin ones from transferOutCard.
        val request = TransferCourseV2Request()
        request.xiaobanId = selectedCard.xiaobanId
        request.bankeId = selectedCard.bankeId
        request.originBankeId = transferOutCard.bankeId
        request.subOrderId = subOrderId
        request.originxiaobanId = transferOutCard.xiaobanId

        orderService.transferCheckBanke(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<TransferCheckBankeResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onSuccess(response: TransferCheckBankeResponse) {
                    _loading.value = false
                    // With no stock it records the result, shows a toast and reloads the list,
                    // which also clears the selection.
                    if (!response.isHasStock) {
                        // 库存不足，显示提示
                        trackConfirm("out_stock")
                        _toast.value = "当前班位库存不足，请选择其他班课"
                        // 刷新列表
                        loadTransferList()
                    } else {
                        // The tips are filled before the dialog flag is set, so the dialog shows
                        // the current messages.
                        buildTipList(response.msgList)
                        _dialogVisible.value = true
                    }
                }

                override fun onError(throwable: Throwable) {
                    _loading.value = false
                    // Server exceptions produce no toast here; only other throwables do.
                    if (throwable !is ApiServerException) {
                        _toast.value = "网络异常，请重试"
                    }
                }
            })
    }

    /**
     * 构建提示信息列表
     *
     * @param msgs 提示信息列表
     */
    private fun buildTipList(msgs: List<String>) {
        // Example: ["a", "b"] becomes "1. a" and "2. b".
        tips.clear()
        for (i in msgs.indices) {
            tips.add(TextItemEntity((i + 1).toString() + ". " + msgs[i]))
        }
    }

    /**
     * 执行转班操作
     *
     * 调用转班接口并处理结果
     */
    fun transferClass() {
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        if (_selectedCard.value == null) {
            _toast.value = "请先选择转入班课"
            return
        }

        // 埋点
        trackConfirm("success")

        // 获取选中的卡片
        val selectedCard = _selectedCard.value!!.card
        _loading.value = true


        // 调用转班接口
        val orderService = ApiServiceHolder.getInstance().getService(IOrderApiService::class.java)
        val request = TransferCourseV2Request()
        // Recorded before the request is sent, so it holds the target even when the request fails.
        bankeId = selectedCard.bankeId
        request.xiaobanId = selectedCard.xiaobanId
        request.bankeId = selectedCard.bankeId
        request.originBankeId = transferOutCard.bankeId
        request.subOrderId = subOrderId
        request.originxiaobanId = transferOutCard.xiaobanId

        orderService.transferClass(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<TransferCourseV2Response> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onSuccess(response: TransferCourseV2Response) {
                    _loading.setValue(false)
                    // Observers of transferResult can read bankeId for the target banke.
                    _transferResult.value = response
                    trackBankeFinishEvent("success")
                    val orderDepend =
                        ModuleLocator.getInstance(OrderDepend::class.java)
                    // The order module is told about the change only when it can be found.
                    orderDepend?.onOrderChange()
                }

                override fun onError(throwable: Throwable) {
                    _loading.setValue(false)
                    trackBankeFinishEvent("fail")
                    val isException = throwable is ApiServerException
                    if (!isException) {
                        _toast.setValue("网络异常，请重试")
                    }
                    // Server error number 10001 reloads the list; other server errors produce no
                    // feedback here.
                    if (throwable is ApiServerException && throwable.errNo == 10001) {
                        loadTransferList()
                    }
                }
            })
    }

    /**
     * 隐藏弹窗
     */
    fun hideDialog() {
        // Only hides the dialog; tips and the selection stay as they are.
        _dialogVisible.value = false
    }

    /**
     * 设置选中的卡片
     *
     * @param card 选中的卡片实体
     */
    fun setSelectedCard(card: CardItemEntity?) {
        _selectedCard.value = card
    }

    /**
     * 埋点事件
     *
     * 记录转课相关的埋点
     * @param eventCode 事件代码
     */
    fun trackEvent(eventCode: String) {
        // Uses only the outgoing banke id and a fixed position value, so it can be called without
        // a selection.
        val params: MutableMap<String, Any> = mutableMapOf()
        params["banke_id"] = transferOutCard.bankeId
        params["position"] = "change_class"
        TeaEventSender.sendEvent(eventCode, params)
    }

    /**
     * 确认事件埋点
     *
     * @param result 转课结果
     * 记录转课确认的埋点，包括转入转出班级和结果
     */
    fun trackConfirm(result: String) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["banke_id"] = transferOutCard.bankeId
        // Must be called only while a card is selected, since !! throws when there is none.
        params["target_banke_id"] = _selectedCard.value!!.card.bankeId
        params["result"] = result
        TeaEventSender.sendEvent("change_banke_confirm", params)
    }

    /**
     * 转课完成事件
     *
     * @param result 转课结果
     * 记录转课完成的埋点，包括转入转出班级和结果
     */
    private fun trackBankeFinishEvent(result: String) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["banke_id"] = transferOutCard.bankeId
        // Reads the selection when the transfer callback runs, so the reported target is whichever
        // card is selected at that moment.
        params["target_banke_id"] = _selectedCard.value!!.card.bankeId
        params["result"] = result
        TeaEventSender.sendEvent("change_banke_finish", params)
    }


    /**
     * Only calls the superclass; any disposal of subscriptions would come from
     * DisposableViewModel.
     */
    public override fun onCleared() {
        super.onCleared()
    }
}
