/*
 * Pairs a filter box action type with the metadata it acts on.
 */
package com.ss.android.ugc.aweme.filter.view.api

import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxMeta

data class FilterBoxActionEvent(val type: FilterBoxActionType, val data: FilterBoxMeta)
