/*
 * Tracks the filter the user picked and publishes it once it can be applied. selectFilter
 * publishes a null or already available filter at once through applySelection. Otherwise it keeps
 * the filter as a pending selection, asks the repository to download it and starts a single
 * subscription to repository filter events. That subscription publishes the pending filter when a
 * matching download success arrives, and onCleared disposes it.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterInfoEvent
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository
import com.ss.android.ugc.aweme.filter.repository.api.FilterState
import com.ss.android.ugc.aweme.filter.repository.api.util.isFilterAvailable
import com.ss.android.ugc.aweme.filter.view.internal.FilterTagUpdater
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit

internal open class FilterListViewSelectionViewModel(
    lifecycleOwner: LifecycleOwner,
    private val repository: FilterRepository,
    private val listener: FilterTagUpdater?
) : HumbleViewModel(lifecycleOwner), FilterSelectionSource {

    /**
     * Holds the applied selection that observers see; only applySelection sets it.
     */
    private val selectedFilterData = MutableLiveData<FilterBean?>()

    /**
     * Pending selection waiting for its download; applySelection resets it through
     * clearSelectedFilter.
     */
    private var selectedFilter: FilterBean? = null

    private var filterInfoDisposable: Disposable? = null

    protected fun getSelectedFilter(): FilterBean? {
        return selectedFilter
    }

    override fun getSelectedFilterData(): LiveData<FilterBean?> {
        return selectedFilterData
    }

    override fun selectFilter(bean: FilterBean?) {
        when {
            bean == null -> applySelection(null)
            repository.isFilterAvailable(bean) -> applySelection(bean)
            else -> {
                selectedFilter = bean
                downloadFilter(bean)
            }
        }
        if (selectedFilter != null) {
            observeFilterEvents()
        }
    }

    open fun clearSelectedFilter() {
        selectedFilter = null
    }

    protected fun applySelection(bean: FilterBean?) {
        // Drops any pending filter first, so a later download success for it no longer triggers a
        // second selection.
        clearSelectedFilter()
        selectedFilterData.value = bean
        bean?.let { listener?.updateTag(it) }
    }

    protected fun downloadFilter(bean: FilterBean?) {
        bean?.let {
            repository.download(bean)
        }
    }

    // Applies the pending selection once its filter has finished downloading.
    protected fun observeFilterEvents() {
        // No subscription is made after clearing, since onCleared has already run; the null check
        // keeps one subscription across repeated selections.
        if (!isCleared()) {
            if (filterInfoDisposable == null) {
                // Batches events every 1000 ms and handles each batch on the main thread, where
                // the LiveData value can be set; errors go to an empty consumer and are dropped.
                filterInfoDisposable = repository.observeFilterInfoEvents()
                    .buffer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<List<FilterInfoEvent>> { events ->
                        val state =
                            events.firstOrNull {
                                // Compares against the pending filter at check time, so a success
                                // for a filter replaced by a later selection is ignored; an empty
                                // batch yields null and nothing happens.
                                it.getFilterInfo().let {
                                    it.getFilterState() == FilterState.FILTER_STATE_DOWNLOAD_SUCCESS
                                        && getSelectedFilter()?.id == it.getFilterId()
                                }
                            }
                        state?.let { applySelection(getSelectedFilter()) }
                    }, Functions.emptyConsumer())
            }
        }
    }

    override fun onCleared() {
        filterInfoDisposable?.dispose()
        filterInfoDisposable = null
    }

}
