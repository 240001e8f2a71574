package com.edu.android.daliketang.pay.filter.listener

import com.edu.android.daliketang.pay.filter.bean.FilterItem

/**
 * 筛选项搜索点击事件
 */
interface FilterItemClickListener {
    /**
     * @param item if item is null, the orientation is clear filter item
     */
    fun onFilterItemClick(item : FilterItem?)
}
