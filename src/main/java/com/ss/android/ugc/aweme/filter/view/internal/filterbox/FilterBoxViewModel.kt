/*
 * Fetches the filter box from the repository on the io scheduler and publishes a state and data
 * pair as LiveData on the main thread. The store from the latest successful fetch receives the
 * apply, remove and reset meta calls. Until a fetch succeeds, store is null and those calls do
 * nothing. onCleared disposes any fetch still pending.
 */
package com.ss.android.ugc.aweme.filter.view.internal.filterbox

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxData
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxMeta
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxRepository
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxStore
import com.ss.android.ugc.aweme.filter.view.api.IFilterBoxView
import com.ss.android.ugc.tools.view.base.HumbleViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class FilterBoxViewModel(
    lifecycleOwner: LifecycleOwner,
    private val repository: FilterBoxRepository
) : HumbleViewModel(lifecycleOwner), FilterBoxPresenter {
    /**
     * Data is non-null only when the state is OK.
     */
    private val state: MutableLiveData<Pair<IFilterBoxView.State, FilterBoxData?>> =
        MutableLiveData()

    private var disposable: Disposable? = null

    private var store: FilterBoxStore? = null

    override fun getState(): LiveData<Pair<IFilterBoxView.State, FilterBoxData?>> = state

    /**
     * Each call drops the previous subscription and store first, so an older fetch cannot
     * overwrite the new state.
     */
    override fun loadFilterBox() {
        disposable?.dispose()
        disposable = null
        store = null
        if (isLoading()) return
        state.value = IFilterBoxView.State.LOADING to null
        disposable = repository.fetchFilterBox()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The store is kept even when it has no filters, so meta calls still reach it
                // while the view shows EMPTY.
                store = it
                val data = it.getData()
                if (data.filters.isEmpty()) {
                    state.value = IFilterBoxView.State.EMPTY to null
                } else {
                    state.value = IFilterBoxView.State.OK to data
                }
            }, {
                // The store stays null here because it was cleared before the fetch began.
                state.value = IFilterBoxView.State.ERROR to null
            })
    }

    override fun applyMeta(filterBoxMeta: FilterBoxMeta) {
        store?.applyMeta(filterBoxMeta)
    }

    override fun removeMeta(filterBoxMeta: FilterBoxMeta) {
        store?.removeMeta(filterBoxMeta)
    }

    override fun resetFilters() {
        store?.resetFilters()
    }

    override fun onCleared() {
        disposable?.dispose()
        disposable = null
    }
}
