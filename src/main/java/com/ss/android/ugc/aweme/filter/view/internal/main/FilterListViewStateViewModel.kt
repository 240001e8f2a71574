/*
 * Publishes a download state for each filter in the current list. setFilters stores the list,
 * seeds the state map from the repository's current state for every filter and, for a non-empty
 * list, starts one repository event subscription on the main thread. Each event then replaces the
 * entry of the matching filter, and onCleared disposes the subscription.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterInfoEvent
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository
import com.ss.android.ugc.aweme.filter.repository.api.FilterState
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

internal class FilterListViewStateViewModel(
    lifecycleOwner: LifecycleOwner,
    private val repository: FilterRepository
) : HumbleViewModel(lifecycleOwner), FilterStateSource {

    private val filterStatesData = MutableLiveData<Map<FilterBean, FilterState>>()

    private var filterDisposable: Disposable? = null

    /**
     * Used to resolve event ids; while it is null, events are ignored.
     */
    private var filters: List<FilterBean>? = null

    // Updates the state of the matching filter in a copy of the current state map.
    private val filterInfoConsumer = Consumer<FilterInfoEvent> { filterInfoEvent ->
        filterInfoEvent.getFilterInfo().let { filterInfo ->
            filters?.firstOrNull { it.id == filterInfo.getFilterId() }?.let { filter ->
                filterStatesData.value = filterStatesData.value.orEmpty().toMutableMap().apply {
                    // Events for ids not in the list are dropped; if two filters share an id, only
                    // the first in the list is updated.
                    put(filter, filterInfo.getFilterState())
                }
            }
        }
    }

    override fun getFilterStates(): LiveData<Map<FilterBean, FilterState>> {
        return filterStatesData
    }

    override fun setFilters(list: List<FilterBean>) {
        filters = list
        val stateMap = mutableMapOf<FilterBean, FilterState>()
        list.forEach {
            stateMap[it] = repository.getFilterState(it.id)
        }
        filterStatesData.value = stateMap
        // An empty list publishes an empty map and starts no subscription, though one already
        // started keeps running.
        if (list.isNotEmpty()) {
            observeFilterEvents()
        }
    }

    private fun observeFilterEvents() {
        if (!isCleared()) {
            // Subscribes only once; later setFilters calls reuse it, since the consumer reads the
            // filters field at event time.
            if (filterDisposable == null) {
                filterDisposable = repository.observeFilterInfoEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(filterInfoConsumer, Functions.emptyConsumer())
            }
        }
    }

    override fun onCleared() {
        filterDisposable?.dispose()
        filterDisposable = null
    }

}
