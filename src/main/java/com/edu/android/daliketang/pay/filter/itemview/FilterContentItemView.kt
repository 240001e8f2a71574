/*
 * Renders one selectable filter option as a list row. bindData casts to FilterAdapter and
 * FilterItem and passes them to bindContent, which shows the name and marks the row selected and
 * bold when its id equals the adapter's selectId. A tap, once ClickIntervalChecker allows it,
 * sends the item to the listener, or sends null if the row was already selected.
 */
package com.edu.android.daliketang.pay.filter.itemview

import android.content.Context
import android.graphics.Typeface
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
import com.edu.android.daliketang.pay.filter.listener.FilterItemClickListener
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.edu.android.utils.ClickIntervalChecker

/**
 * 筛选项条件
 */
class FilterContentItemView(private val listener : FilterItemClickListener?): BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    /**
     * Type 1 separates option rows from title rows, which use type 0.
     */
    override fun getItemViewType(): Int {
        return 1
    }

    override fun createView(context: Context?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.common_view_dialog_filter_content,parent,false)
    }

    override fun bindData(adapter: BaseMultiAdapter<*, *>?, holder: BaseViewHolder?, entity: MultiItemEntity?) {
        // The cast throws if the entity is null or not a FilterItem, but a null adapter is
        // accepted.
        bindContent(adapter as FilterAdapter?,holder,entity as FilterItem)
    }

    fun bindContent(adapter: FilterAdapter?, holder: BaseViewHolder?, item:FilterItem){
        val contentView = holder?.getView<TextView>(R.id.content)
        contentView?.text = item.getItemName()
        // Both branches set all three properties, because a recycled holder keeps the previous
        // row's selection and font.
        if(adapter?.selectId == item.getItemId()){
            holder?.itemView?.isSelected = true
            contentView?.isSelected = true
            contentView?.typeface = Typeface.DEFAULT_BOLD
        }else{
            holder?.itemView?.isSelected = false
            contentView?.isSelected = false
            contentView?.typeface = Typeface.DEFAULT
        }

        // A new listener is set on each bind so that it captures the current item.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // 点击已选中项时传 null，表示清除筛选
                listener?.onFilterItemClick(if (contentView?.isSelected!!) null else item)
            }
        })
    }
}
