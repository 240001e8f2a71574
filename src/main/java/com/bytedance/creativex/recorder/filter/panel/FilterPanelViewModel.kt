package com.bytedance.creativex.recorder.filter.panel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.bytedance.creativex.recorder.camera.api.VisibilityEvent
import com.bytedance.creativex.recorder.filter.api.FilterPanel
import com.bytedance.creativex.recorder.filter.api.FilterSwitchCallback
import com.bytedance.creativex.recorder.filter.api.PanelShownState
import com.bytedance.jedi.arch.ExperimentalSetStateImmediate
import com.bytedance.jedi.arch.StateEvent
import com.bytedance.jedi.arch.ViewState
import com.bytedance.objectcontainer.Container2
import com.bytedance.ui_component.LifecycleAwareViewModel
import com.bytedance.ui_component.UiComponentState
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository
import com.ss.android.ugc.aweme.filter.repository.api.util.createNormalFilter
import com.ss.android.ugc.aweme.filter.repository.api.util.isFilterAvailable
import com.ss.android.ugc.aweme.filter.repository.api.util.toFilterMap
import com.ss.android.ugc.aweme.filter.view.api.FilterBoxActionEvent
import com.ss.android.ugc.aweme.filter.view.api.FilterBoxActionType
import com.ss.android.ugc.aweme.filter.view.api.FilterViewActionEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Connects the filter panel UI to the FilterPanel API and the filter repository, and keeps the
 * selected filter, the disable flag, the category map and a pending filter id in FilterPanelState.
 */
internal class FilterPanelViewModel (
    private val diContainer: Container2,
    private val repository: FilterRepository,
    private val filterBoxEnabled: Boolean,
    private val enterCondition: ((activity: Activity?) -> Boolean)?
) : LifecycleAwareViewModel<FilterPanelState>(),
    FilterSwitchCallback {

    /**
     * Resolved from the container when the view model is built, while cameraApi below waits until
     * first use.
     */
    private val filterApi: FilterPanel =
        diContainer.get(FilterPanel::class.java)

    /**
     * Only showPanel reads this, so the container lookup is deferred until the panel is first
     * shown or hidden.
     */
    private val cameraApi: CameraRecorder by lazy {
        diContainer.get(CameraRecorder::class.java)
    }

    /**
     * Used to post selection changes found inside withState, so setSelectedFilter runs later on
     * the main thread instead of inside that block.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Builds a new initial state on every call and does not return the current state.
     */
    fun getJediViewModel(): ViewState = createInitialState()

    private val panelShownState = MutableLiveData<PanelShownState>()

    /**
     * disableFilter starts equal to filterBoxEnabled, so when the filter box is enabled, filtering
     * starts out disabled.
     */
    override fun createInitialState(): FilterPanelState {
        return FilterPanelState(
            ui = UiComponentState.HideState(),
            selectedFilter = null,
            disableFilter = filterBoxEnabled,
            data = emptyMap()
        )
    }

    override fun onStart() {
        super.onStart()

        // Copies each filter chosen through the panel API into state, so choices made elsewhere
        // also show up here.
        filterApi.filterChosen.observe(this) {
            setStateImmediate { copy(selectedFilter = it) }
        }

        // Turns each category update into the map that the panel renders.
        repository.filterStates().categories().observe(this) {
            setStateImmediate {
                copy(
                    data = toFilterMap(it)
                )
            }
        }
        // Each non-null list of available filters may resolve a filter id that
        // processFilterBoxEvent stored as pending.
        repository.filterStates().availableFilters().observe(this) {
            if (it != null) {
                tryUsePendingSelected(it)
            }
        }

        // Clears any old pending id before the refresh, so a refreshed list cannot apply a choice
        // made earlier.
        clearPendingSelected()
        repository.refresh(false)
    }

    /**
     * 面板展示状态变化
     */
    @ExperimentalSetStateImmediate
    internal fun showPanel(show: Boolean) {
        setStateImmediate {
            copy(
                ui = if (show) UiComponentState.ShowState().also {
                    // The LiveData is set when the reducer runs, so observers see ON_SHOWN or
                    // ON_DISMISSED together with the ui state.
                    panelShownState.value = PanelShownState.ON_SHOWN
                } else UiComponentState.HideState().also {
                    panelShownState.value = PanelShownState.ON_DISMISSED
                }
            )
        }
        // Camera visibility is the inverse of the panel: showing the panel sends
        // VisibilityEvent(false), and hiding it sends true.
        cameraApi.setVisibility(VisibilityEvent(!show))
    }

    /**
     * 设置滤镜强度
     */
    internal fun applyFilter(filterBean: FilterBean, intensity: Int) {
        filterApi.setFilterIntensity(filterBean, intensity)
    }


    internal fun setSelectedFilter(data: FilterBean?, fromFilterBox: Boolean) {
        // If the repository reports the filter as unavailable, the call changes neither the API
        // nor the state.
        if (!repository.isFilterAvailable(data)) {
            return
        }
        // A non-null choice turns filtering back on in both the API and the state, and is tagged
        // "filter_box" only when it came from the filter box.
        if (data != null) {
            filterApi.setFilterChosen(data, if (fromFilterBox) "filter_box" else null, true, true)
            filterApi.setFilterDisable(false)
            setState { copy(disableFilter = false) }
        }
        // This line always runs once the availability check passes, so a null choice only clears
        // the selection.
        setStateImmediate { copy(selectedFilter = data) }
    }

    internal fun setFilterDisabled(disable: Boolean) {
        filterApi.setFilterDisable(disable)
        // UI
        setState { copy(disableFilter = disable) }
        // Disabling also clears the selection, but enabling leaves the current selection as it is.
        if (disable) {
            // 关闭滤镜时清空选中状态
            setStateImmediate { copy(selectedFilter = null) }
        }
    }

    /**
     * 滤镜展示前检查是否可以展示
     */
    internal fun requireEnterFilterBox(activity: Activity?) {
        // A null condition always allows entry; on entry the repository is refreshed and a
        // one-shot StateEvent is emitted for the view.
        if (enterCondition == null || enterCondition.invoke(activity)) {
            repository.refresh(false)
            setState {
                copy(enterFilterBoxEvent = StateEvent())
            }
        }
    }

    private val filterViewActions = PublishSubject.create<FilterViewActionEvent>()
    /**
     * hide() exposes the events as a plain Observable, so the stream cannot be cast back to the
     * subject and fed.
     */
    private val filterViewActionsStream: Observable<FilterViewActionEvent> = filterViewActions.hide()

    fun onEvent(actionEvent: FilterViewActionEvent) {
        filterViewActions.onNext(actionEvent)
    }

    /**
     * 处理滤镜盒子列表事件
     */
    internal fun processFilterBoxEvent(event: FilterBoxActionEvent) {
        when (event.type) {
            // A built-in click and an insert both select by id from the current snapshot of
            // available filters.
            FilterBoxActionType.BUILTIN_CLICK,
            FilterBoxActionType.INSERT -> {
                val availableFilters = repository.filterStates().availableFilters().value
                val filterId = event.data.type.id
                val targetFilter =
                    availableFilters?.firstOrNull { it.id == filterId }
                // When the list is null or has no matching id, the id is kept as pending and
                // tryUsePendingSelected applies it once a later update contains it.
                if (targetFilter != null) {
                    setSelectedFilter(targetFilter, true)
                } else {
                    // 记录目标滤镜，等下次滤镜仓库更新时尝试获取并应用过去
                    setPendingSelected(filterId)
                }
            }

            FilterBoxActionType.REMOVE -> {
                // Clears any pending id, whatever its value, so an earlier insert cannot be
                // applied after this removal.
                clearPendingSelected() // 清空目标
                val filterId = event.data.type.id

                withState {
                    if (it.selectedFilter?.id == filterId) {
                        // 切换到兜底的滤镜
                        val availableFilters = repository.filterStates().availableFilters().value
                        // The fallback is the first available filter, or a normal filter when the
                        // list is null or empty, for example right after the last filter is
                        // removed.
                        val fallbackFilter = if (availableFilters.isNullOrEmpty()) {
                            createNormalFilter()
                        } else {
                            availableFilters[0]
                        }
                        mainHandler.post { setSelectedFilter(fallbackFilter, true) }
                    }
                }
            }

            else -> {
                // do nothing.
            }
        }
    }

    // <editor-fold defaultState="collapsed" desc="Internal FilterRepository">
    /**
     * 如果选中了 PendingSelected 滤镜，则尝试切换
     */
    private fun tryUsePendingSelected(availableFilters: List<FilterBean>) {
        // Example: with pendingSelected 12 and a list holding id 12, the pending id is cleared and
        // filter 12 is posted for selection.
        withState {
            val targetFilter = availableFilters.firstOrNull { e -> e.id == it.pendingSelected }
            // Int.MIN_VALUE means that nothing is pending, so a filter whose id happens to be
            // Int.MIN_VALUE is never matched.
            if (it.pendingSelected != Int.MIN_VALUE && targetFilter != null) {
                clearPendingSelected()
                mainHandler.post { setSelectedFilter(targetFilter, true) }
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="PendingSelected">

    private fun setPendingSelected(filterId: Int) {
        setState { copy(pendingSelected = filterId) }
    }

    /**
     * 取消 PendingSelected 滤镜
     */
    internal fun clearPendingSelected() {
        // Int.MIN_VALUE is the sentinel that tryUsePendingSelected treats as no pending filter.
        setPendingSelected(Int.MIN_VALUE)
    }
    // </editor-fold>
}
