/*
 * Binds the four type parameters of SourceModel to lists of FilterBean and FilterInfo,
 * alternating, for filter lists.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterInfo
import com.ss.android.ugc.aweme.filter.FilterBean

internal interface FilterListModel :
    com.bytedance.jedi.model.source.SourceModel<List<FilterBean>, List<FilterInfo>, List<FilterBean>, List<FilterInfo>>
