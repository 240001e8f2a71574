/*
 * Holds the filter panel's immutable UI state: the selected filter, a disabled flag, filters
 * grouped by effect category, an optional entry event and a pending selection index.
 */
package com.bytedance.creativex.recorder.filter.panel

import com.bytedance.jedi.arch.Event
import com.bytedance.ui_component.UiComponentState
import com.bytedance.ui_component.UiState
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

data class FilterPanelState(
    override val ui: UiComponentState,
    val selectedFilter: FilterBean?,
    val disableFilter: Boolean,
    val data: Map<EffectCategoryResponse, List<FilterBean>>,
    val enterFilterBoxEvent: Event<Unit>? = null,
    val pendingSelected: Int = Int.MIN_VALUE
) : UiState(ui) {
}
