/*
 * Displays FilterItem rows through two registered item views: type 0 draws a title and type 1
 * draws content that sends clicks to the given listener.
 */
package com.edu.android.daliketang.pay.filter

import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.edu.android.daliketang.pay.filter.listener.FilterItemClickListener
import com.edu.android.daliketang.pay.filter.itemview.FilterContentItemView
import com.edu.android.daliketang.pay.filter.itemview.FilterTitleItemView

class FilterAdapter(
  data: List<FilterItem>?,
  selectId: Long?,
  private val itemClickListener: FilterItemClickListener?
) : BaseMultiAdapter<FilterItem, BaseViewHolder>(data) {
  val selectId = selectId

  init {
    // These type ids must match what FilterDialog checks: 0 spans both grid columns, 1 takes one
    // column.
    registerItemView(0, FilterTitleItemView())
    registerItemView(1, FilterContentItemView(itemClickListener))
  }
}
