/*
 * Supplies the row for view type 3 in a multi-type adapter. createView builds a
 * TransferSingleTeacherView, and bindData casts the adapter and entity to their concrete types,
 * then binds the card. Every row gets the CourseTabListener passed in at construction as its card
 * select listener.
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
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TransferCourseItemProvider(private val listener: CourseTabListener) : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun getItemViewType(): Int {
        // Type key for this provider. bindData assumes every entity routed here is a
        // CardItemEntity.
        return 3
    }

    override fun bindData(adapter: BaseMultiAdapter<*, *>, holder: BaseViewHolder, entity: MultiItemEntity) {
        // Unchecked casts: any other adapter or entity type throws ClassCastException.
        bindItem(adapter as TransferCourseAdapter, holder, entity as CardItemEntity)

    }

    override fun createView(context: Context, parent: ViewGroup): View {
        val applyChangeQuickRedirect = PatchProxy.proxy(arrayOf<Any>(context, parent), this, changeQuickRedirect, false, 5930)
        return if (applyChangeQuickRedirect.isSupported) {
            // When a patch handles the call, its view is returned and no new view is created.
            applyChangeQuickRedirect.result as View
        } else TransferSingleTeacherView(context)
    }

    /**
     * Assumes holder.itemView came from createView. The listener is set again on each bind, and
     * isSelected is applied last from the entity's selected flag.
     */
    fun bindItem(adapter: TransferCourseAdapter, holder: BaseViewHolder, t: CardItemEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(adapter, holder, t), this, changeQuickRedirect, false, 5931).isSupported) {
            return
        }
        (holder.itemView as TransferSingleTeacherView).bind(holder.adapterPosition, t.card)
        (holder.itemView as TransferSingleTeacherView).setOnCardSelectListener(listener)
        (holder.itemView as TransferSingleTeacherView).isSelected = t.selected
    }
}
