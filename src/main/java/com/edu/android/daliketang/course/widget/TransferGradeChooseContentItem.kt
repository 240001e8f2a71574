/*
 * Binds the content rows of the grade and filter chooser, all from one layout that holds a main
 * and a secondary TextView. bindData casts the adapter to TransferGradeChooseAdapter, and
 * bindContent branches on the entity type. Grade rows take their highlight from the adapter's
 * grade field and only report clicks, so their look changes on a later rebind. Filter child rows
 * keep a selected flag on the entity itself, flip it on click, restyle at once and report the
 * position and entity.
 */
package com.edu.android.daliketang.course.widget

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
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferGradeChooseAdapter
import com.edu.android.daliketang.course.callback.FilterClickListener
import com.edu.android.daliketang.course.callback.GradeSelectListener
import com.edu.android.daliketang.course.entity.CollectionChildEntity
import com.edu.android.daliketang.course.entity.GradeItemEntity
import com.edu.android.utils.ClickIntervalChecker

/**
 * Either listener may be null, and the ?. calls then report nothing, though filter rows still
 * toggle.
 */
class TransferGradeChooseContentItem(
    val gradeListener: GradeSelectListener?,
    val filterListener: FilterClickListener?
) : BaseItemView<BaseMultiAdapter<*, *>, BaseViewHolder, MultiItemEntity> {
    override fun bindData(
        adapter: BaseMultiAdapter<*, *>,
        holder: BaseViewHolder,
        data: MultiItemEntity
    ) {
        bindContent(adapter as TransferGradeChooseAdapter, holder, data)
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.course_view_transfer_grade_choose_content, parent, false)
    }

    override fun getItemViewType(): Int {
        return 2
    }

    fun bindContent(
        adapter: TransferGradeChooseAdapter,
        holder: BaseViewHolder,
        data: MultiItemEntity
    ) {
        val tvContent = holder.getView<TextView>(R.id.content)
        val subTvContent = holder.getView<TextView>(R.id.sub_content)
        if (data is GradeItemEntity) {
            val gradeEntity = data.grade
            tvContent.text = gradeEntity.gradeName
            // Grade rows never show the second line, and hiding it here clears a visibility left
            // by a reused filter row.
            subTvContent.visibility = View.GONE
            // highlight the grade the adapter currently has selected
            if (gradeEntity.gradeId == adapter.grade) {
                holder.itemView.isSelected = true
                tvContent.isSelected = true
                tvContent.typeface = Typeface.DEFAULT_BOLD
            } else {
                // Each flag is reset explicitly because the view may be reused from a highlighted
                // row.
                holder.itemView.isSelected = false
                tvContent.isSelected = false
                tvContent.typeface = Typeface.DEFAULT
            }
            holder.itemView.setOnClickListener {
                // Taps are passed on only when ClickIntervalChecker.isIntervalElapsed() returns
                // true, and the filter rows below have no such check.
                if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
                gradeListener?.onGradeSelect((data as GradeItemEntity).grade.gradeId)
            }
        }
        if (data is CollectionChildEntity) {
            val childEntity = data.child
            tvContent.text = childEntity.hint
            // Unlike grades, the filter highlight is read from the entity, so it survives
            // scrolling once toggled.
            if (data.selected) {
                holder.itemView.isSelected = true
                tvContent.isSelected = true
                subTvContent.isSelected = true
                tvContent.typeface = Typeface.DEFAULT_BOLD
            } else {
                holder.itemView.isSelected = false
                tvContent.isSelected = false
                subTvContent.isSelected = false
                tvContent.typeface = Typeface.DEFAULT
            }
            // A null or empty subHint hides the line, so "" gives GONE, and any other value shows
            // the line with that text.
            if (childEntity.subHint.isNullOrEmpty()) {
                subTvContent.visibility = View.GONE
            } else {
                subTvContent.visibility = View.VISIBLE
                subTvContent.text = childEntity.subHint
            }

            // toggle the filter's selection, refresh the highlight and notify the listener
            holder.itemView.setOnClickListener {
                // The flip writes to the entity, so a later rebind shows the same state. The
                // restyle below mirrors the bind branch, so the row updates without waiting for a
                // rebind.
                data.selected = !data.selected
                if (data.selected) {
                    holder.itemView.isSelected = true
                    tvContent.isSelected = true
                    subTvContent.isSelected = true
                    tvContent.typeface = Typeface.DEFAULT_BOLD
                } else {
                    holder.itemView.isSelected = false
                    tvContent.typeface = Typeface.DEFAULT
                    tvContent.isSelected = false
                    subTvContent.isSelected = false
                }
                // The position is read at tap time rather than captured at bind, so it follows
                // moves made since binding.
                filterListener?.onFilterClick(holder.adapterPosition, data)

            }

        }

    }
}
