package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterInfo
import com.ss.android.ugc.aweme.filter.repository.api.FilterMeta

internal interface FilterListModel :
    com.bytedance.jedi.model.e.b<List<FilterMeta>, List<FilterInfo>, List<FilterMeta>, List<FilterInfo>>
