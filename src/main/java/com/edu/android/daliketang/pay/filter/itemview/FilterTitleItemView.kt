/*
 * Renders a section header in the filter list: view type 0 selects the title layout, and bindTitle
 * writes the item's name into the holder's root view, with no click handling.
 */
package com.edu.android.daliketang.pay.filter.itemview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.R
import com.edu.android.daliketang.pay.filter.FilterAdapter
import com.edu.android.daliketang.pay.filter.bean.FilterItem

/**
 * 筛选项标题
 */
class FilterTitleItemView: BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun getItemViewType(): Int {
        return 0
    }

    /**
     * Unlike the option row, the entity may be null here, which leaves the text null.
     */
    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, entity: MultiItemEntity?) {
        bindTitle(adapter as FilterAdapter?,holder,entity as FilterItem?)
    }

    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.common_view_dialog_filter_title,parent,false)
    }

    /**
     * The root of the title layout must itself be a TextView or the cast throws. The adapter
     * argument is unused.
     */
    fun bindTitle(adapter: FilterAdapter?, holder: BaseViewHolder?, item:FilterItem?){
        (holder?.itemView as TextView).text = item?.getItemName()
    }
}
