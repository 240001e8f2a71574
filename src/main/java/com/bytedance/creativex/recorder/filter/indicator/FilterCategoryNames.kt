/*
 * Finds the display name of the category a filter belongs to, through its source's repository
 * logic store.
 */
package com.bytedance.creativex.recorder.filter.indicator

import com.bytedance.creativex.recorder.filter.api.FilterSourceData
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.util.findCategoryOrFirst

object FilterCategoryNames {

    fun getCategoryName(pair: Pair<FilterBean, FilterSourceData>?): String? {
        // Any null along the chain (pair, source repository, logic store or the category found)
        // gives null instead of throwing.
        return pair?.second?.repository?.logicStore?.findCategoryOrFirst(pair.first)?.name
    }

}
