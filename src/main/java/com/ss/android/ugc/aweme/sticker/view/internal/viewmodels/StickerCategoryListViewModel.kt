/*
 * Category tab list view model. It observes the repository's panel-info LiveData and maps its
 * status into uiState. On success it publishes the repository's category list and chooses the
 * selected tab index. The init block publishes whatever list is already cached before any reload.
 * isLoading works as a latch: once a valid list has been published, later valid lists are not
 * republished, while invalid or empty lists always are. The duration from the latest reload to a
 * successful load is reported to the monitor.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.ktx.distinctUntilChanged
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.extension.findFirstRemoteCategoryIndex
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.categoryList
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest
import com.ss.android.ugc.aweme.sticker.report.StickerDurationReporter
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

class StickerCategoryListViewModel(
    private val lifecycleOwner: LifecycleOwner,
    private val stickerDataManager: StickerPresenter2,
    private val monitor: StickerDurationReporter
) : HumbleViewModel(lifecycleOwner),
    StickerCategoryProvider {
    /**
     * Reset on every reload, so the reported duration counts from the most recent reload.
     */
    private var startTime: Long = 0
    /**
     * Keeps the panel-info observer from being registered more than once.
     */
    private var isObservingPanelInfo = false
    private var selectedCategoryIndex = 0
    private val isLoadingData: MutableLiveData<Boolean> = MutableLiveData()
    private val uiStateData: MutableLiveData<CommonUiState> = MutableLiveData()
    private val categoriesData: MutableLiveData<List<EffectCategoryModel>> = MutableLiveData()
    private val distinctCategories = categoriesData.distinctUntilChanged()

    init {
        updateCategories()
    }

    override val categoryIndex: Int
        get() = selectedCategoryIndex
    override val isLoading: LiveData<Boolean>
        get() = isLoadingData
    override val categories: LiveData<List<EffectCategoryModel>>
        get() = distinctCategories
    override val uiState: LiveData<CommonUiState>
        get() = uiStateData

    override fun reload() {
        startTime = System.currentTimeMillis()
        // Reading the LiveData refetches after an error, so it is read on every reload.
        val panelInfo = stickerDataManager.repository.getCategoryRepository().panelInfoLiveData()
        // Later calls only refresh startTime and re-read the LiveData.
        if (isObservingPanelInfo) return
        isObservingPanelInfo = true
        panelInfo.observe(lifecycleOwner, Observer<LiveDataWrapper<PanelInfoModel>> {
            if (it != null) {
                // Null values and statuses other than the three handled are ignored.
                when (it.status) {
                    LiveDataWrapper.STATUS.SUCCESS -> {
                        uiStateData.value = CommonUiState.NONE
                        updateCategories()
                        reportDuration()
                    }
                    LiveDataWrapper.STATUS.ERROR -> uiStateData.value = CommonUiState.ERROR
                    LiveDataWrapper.STATUS.LOADING -> uiStateData.value = CommonUiState.LOADING
                    else -> Unit
                }
            }
        })
    }

    /**
     * Delegates the request to the repository as a category event.
     */
    override fun fetchCategoryList(request: StickerPanelInfoFetcherRequest) {
        stickerDataManager.repository.postCategoryEvent(request)
    }

    private fun updateCategories() {
        val categoryList = stickerDataManager.repository.getCategoryRepository()
        val list = categoryList.categoryList()
        // The list counts as invalid while nothing is loaded (empty) or if any category key is null or empty.
        val isInvalid = list.isEmpty() || list.any { it.key.isNullOrEmpty() }
        if (!isInvalid) {
            // Latch: the first valid list sets isLoading to true, and valid lists after that leave
            // the index and categories unchanged.
            if (isLoadingData.value != true) {
                selectedCategoryIndex = resolveCategoryIndex()
                isLoadingData.value = true
                categoriesData.value = list
            }
        } else {
            // For an invalid list, the index comes from findFirstRemoteCategoryIndex with no range
            // check, and the list is published even when empty.
            selectedCategoryIndex = stickerDataManager.findFirstRemoteCategoryIndex()
            categoriesData.value = list
        }
    }

    /**
     * Elapsed milliseconds since startTime.
     */
    private fun reportDuration() {
        monitor.reportDuration(System.currentTimeMillis() - startTime)
    }

    /**
     * Prefers tabCount when it is a valid position, then the first remote category index if in
     * range, otherwise 0. Example: with 4 categories and tabCount 6, a first remote index of 2
     * gives 2, and -1 gives 0.
     */
    private fun resolveCategoryIndex(): Int {
        val items = stickerDataManager.repository.getCategoryRepository().categoryList()
        val size = items.size
        if (stickerDataManager.tabCount in 0..(size - 1)) {
            return stickerDataManager.tabCount
        }
        val index: Int = stickerDataManager.findFirstRemoteCategoryIndex()
        if (items.size > index && index >= 0) {
            return index
        }
        return 0
    }
}
