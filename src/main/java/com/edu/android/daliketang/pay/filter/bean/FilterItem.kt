package com.edu.android.daliketang.pay.filter.bean

import com.edu.android.common.manager.adapter.entity.MultiItemEntity

/**
 * 筛选接口
 */
interface FilterItem: MultiItemEntity {
    /**
     * 筛选条件句的名称
     */
    fun getItemName():String

    /**
     * 筛选条件句的Id
     */
    fun getItemId():Long
}
