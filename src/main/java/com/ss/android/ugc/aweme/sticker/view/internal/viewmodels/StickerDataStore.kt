/*
 * Contract for a sticker list keyed by category: callers select a category, submit select
 * requests, and observe the items, one-shot events, the UI state and the per-item data state as
 * LiveData.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import androidx.lifecycle.LiveData
import com.bytedance.jedi.arch.Event
import com.ss.android.ugc.tools.repository.api.CommonDataState
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

interface StickerDataStore<DATA : Any> {
    fun selectCategory(categoryKey: String)

    fun resolveState(effect: DATA): Pair<CommonDataState, Int?>

    fun submitRequest(request: StickerSelectRequest<DATA>)

    val items: LiveData<List<DATA?>?>

    val events: LiveData<Event<DATA>>

    val uiStateLiveData: LiveData<CommonUiState?>

    /**
     * Carries the same state-and-Int pair that resolveState returns, joined with the item it
     * belongs to.
     */
    val dataStateLiveData: LiveData<Triple<DATA, CommonDataState, Int?>?>

    fun indexOf(item: DATA?): Int
}
