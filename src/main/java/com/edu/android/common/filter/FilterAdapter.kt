/*
 * Adapter for the filter grid that maps view type 0 to group header rows and type 1 to option
 * cells, and passes the click listener only to the option view.
 */
package com.edu.android.common.filter

import com.edu.android.common.filter.listener.FilterItemClickListener
import com.edu.android.common.filter.model.FilterItem
import com.edu.android.common.filter.view.FilterHeaderItemView
import com.edu.android.common.filter.view.FilterOptionItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder

class FilterAdapter(data: List<FilterItem>?, val selectId: Long?, private val itemClickListener: FilterItemClickListener?) : BaseMultiAdapter<FilterItem, BaseViewHolder>(data) {
    init {
        // 类型0: 分组标题, 类型1: 筛选项
        registerItemView(0, FilterHeaderItemView())
        registerItemView(1, FilterOptionItemView(itemClickListener))
    }
}
