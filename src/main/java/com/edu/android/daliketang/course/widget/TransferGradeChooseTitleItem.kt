/*
 * Binds the header rows of the grade and filter chooser, where the inflated layout's root is
 * itself the TextView. bindTitle shows a PeriodItemEntity's period name or a
 * CollectionItemEntity's group hint, and hides the whole row when that hint is missing. Other
 * entity types leave the row unchanged.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.edu.android.common.manager.adapter.BaseItemView
import com.edu.android.common.manager.adapter.BaseMultiAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferGradeChooseAdapter
import com.edu.android.daliketang.course.entity.CollectionItemEntity
import com.edu.android.daliketang.course.entity.PeriodItemEntity

class TransferGradeChooseTitleItem : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        data: MultiItemEntity
    ) {
        bindTitle(adapter as TransferGradeChooseAdapter,holder,data)
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.course_view_transfer_grade_choose_title, parent, false)
    }

    override fun getItemViewType(): Int {
        // Headers use type 1, apart from the content rows' type 2 in the same
        // TransferGradeChooseAdapter.
        return 1
    }

    fun bindTitle(adapter: TransferGradeChooseAdapter, holder: BaseViewHolder, data: MultiItemEntity){
        if (data is PeriodItemEntity){
            // Casting itemView requires the layout root to be a TextView, and this throws
            // ClassCastException otherwise.
            val tvTitle = holder.itemView as TextView
            tvTitle.text = data.period.periodName
        }

        if(data is CollectionItemEntity){
            val itemEntity = data.filterItem
            // a filter group without a hint gets no title row
            if(itemEntity.hint.isNullOrEmpty()){
                holder.itemView.visibility = View.GONE
            }else{
                // Visibility is restored because a reused row may have been hidden for a hint-less
                // group.
                holder.itemView.visibility = View.VISIBLE
                val tvTitle = holder.itemView as TextView
                tvTitle.text = itemEntity.hint
            }
        }


    }
}
