/*
 * Draws one course card row in a multi-type list. bindData casts the adapter to
 * TransferCourseAdapter and the item to CardItemEntity. bindCard then hands the row's position,
 * card, selection listener and selected flag to the view. Either cast throws ClassCastException if
 * this item is registered with another adapter or entity type.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.course.adapter.TransferCourseAdapter
import com.edu.android.daliketang.course.callback.CourseTabListener
import com.edu.android.daliketang.course.entity.CardItemEntity

/**
 * Each card row is a TransferInDoubleTeacherView built in code, with no layout inflated.
 */
class TransferCourseItem(private val cardSelectListener: CourseTabListener ) : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        data: MultiItemEntity
    ) {
        bindCard(adapter as TransferCourseAdapter, holder, data as CardItemEntity)
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        return TransferInDoubleTeacherView(context)
    }

    override fun getItemViewType(): Int {
        // Type code 2 tags card rows within their adapter.
        return 2
    }

    /**
     * Selection is set on every bind, because a reused row would otherwise keep the highlight from
     * its previous card.
     */
    fun bindCard(adapter: TransferCourseAdapter, holder: BaseViewHolder, data: CardItemEntity){
        (holder.itemView as TransferInDoubleTeacherView).bind(holder.adapterPosition,data.card)
        (holder.itemView as TransferInDoubleTeacherView).setOnCardSelectListener(cardSelectListener)
        (holder.itemView as TransferInDoubleTeacherView).isSelected = data.selected
    }
}
