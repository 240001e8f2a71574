/*
 * Renders a horizontal, selectable course card from a SelectedCourseCard, filling in the title,
 * the date line, learning-target and difficulty tags, up to two teacher avatars, a tip and a
 * price. The adapter calls the TypedItem setData override, which stores the item in feedItem and
 * then calls the card overload. That overload reads feedItem for the selector's click handler and
 * selected state, so feedItem must be set first. A tap on the card body goes to itemClickListener,
 * while a tap on the selector goes to listener with the toggled selection. Every proxied method
 * first asks PatchProxy and returns early when it reports the call as supported.
 */
package com.edu.android.daliketang.course.widget.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.SelectedCourseCard
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.course_selectable_double_teacher_card_view.view.*

class DoubleTeacherCardView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, var listener: CourseSelectListener? = null) : LinearLayout(context, attrs, defStyleAttr), AdapterItemView<TypedItem> {

    // Receives taps on the whole card together with feedItem, and is assigned through
    // setOnItemClickListener.
    var itemClickListener: OnItemClickListener<TypedItem>? = null

    // Written only by the TypedItem setData override, and read by both click handlers.
    var feedItem: TypedItem? = null //Item数据

    /**
     * 课程选择接口。
     */
    interface CourseSelectListener {
        /**
         * Receives the inverse of the card's current selection: a card whose isSelected() is false
         * arrives with selected = true. The view never flips the state itself.
         */
        fun onCourseSelected(selected: Boolean, selector: DoubleTeacherCardView2, courseCard: SelectedCourseCard)
    }

    init {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundResource(R.drawable.common_card_shadow)
        LayoutInflater.from(context).inflate(R.layout.course_selectable_double_teacher_card_view, this)
        // A tap anywhere on the card body reports the stored feedItem, not a freshly cast card.
        setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 5958).isSupported) {
                return@setOnClickListener
            }
            itemClickListener?.onItemClick(this, feedItem)
        }
    }

    // Each optional section sets both its content and its visibility on every call, so a recycled
    // view keeps nothing from the previous card.
    fun setData(card: SelectedCourseCard) {
        if (PatchProxy.proxy(arrayOf(card), this, patchRedirect, false, 5954).isSupported) {
            return
        }
        // The selector closure and the selected state come from feedItem, not from the card
        // parameter, so this overload relies on feedItem already holding the card being bound.
        val c = feedItem as SelectedCourseCard
        item_course_wrapper_selector.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 5959).isSupported) {
                return@setOnClickListener
            }
            // The toggle is forwarded only when saleState equals 3. Any other state, or a null
            // saleInfo, shows a toast instead.
            if (c.saleInfo?.saleState == 3) {
                listener?.onCourseSelected(!c.isSelected(), this, c)
            } else {
                ToastUtils.showToast(context, "当前课程不可购买")
            }
        }

        item_course_wrapper_selector.setSelected(c.isSelected())
        //标题
        course_name.setTaggedText(card.title, card.label)
        //时间
        course_date.text = card.date
        // Example: date "A", time "B" and keshiSectionCount "C" give "A · B · C". A null or empty
        // part is skipped along with its separator.
        if (card.time?.isNotEmpty() == true) {
            course_date.append(" · " + card.time)
        }
        if (card.keshiSectionCount?.isNotEmpty() == true) {
            course_date.append(" · " + card.keshiSectionCount)
        }
        //目标、难易度
        var bankeBaseInfo = card.bankeBaseInfo
        // The tag row shows only when bankeBaseInfo exists and either learnTarget is non-empty or
        // difficultyLevel is above 0.
        if (bankeBaseInfo != null && !(bankeBaseInfo.learnTarget.isNullOrEmpty() && bankeBaseInfo.difficultyLevel <= 0)) {
            course_tag_layout.visibility = View.VISIBLE
            if (bankeBaseInfo.learnTarget.isNullOrEmpty()) {
                course_learn_target.visibility = View.GONE
            } else {
                course_learn_target.text = bankeBaseInfo.learnTarget
                course_learn_target.visibility = View.VISIBLE
            }
            if (bankeBaseInfo.difficultyLevel > 0) {
                course_difficult_view.setData(bankeBaseInfo.difficultyLevel)
            } else {
                course_difficult_view.visibility = View.GONE
            }
        } else {
            course_tag_layout.visibility = View.GONE
        }
        //课程老师
        if (card.teacherList.isNullOrEmpty()) {
            teacher_layout.visibility = View.GONE
        } else {
            teacher_layout.visibility = View.VISIBLE
            // A single teacher fills the lecturer slot and hides the tutor. Two or more teachers
            // use the first two entries, and the rest are ignored.
            if (card.teacherList.size == 1) {
                tutor_teacher_avatar.visibility = View.GONE
                lecturer_teacher_avatar.setTeacher(card.teacherList[0])
            } else {
                lecturer_teacher_avatar.setTeacher(card.teacherList[0])
                tutor_teacher_avatar.visibility = View.VISIBLE
                tutor_teacher_avatar.setTeacher(card.teacherList[1])
            }
        }
        //提示文案
        if (card.saleInfo.saleState != 1 && !card.tip.isNullOrEmpty()) {
            course_tip.visibility = View.VISIBLE
            course_tip.text = card.tip
        } else {
            course_tip.visibility = View.GONE
        }

        //价格
        course_price.setData(card.saleInfo)
    }


    // Entry point from the adapter. The item must be a SelectedCourseCard, otherwise the cast
    // throws.
    override fun setData(item: TypedItem?) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 5955).isSupported) {
            return
        }
        feedItem = item
        val courseCard = item as SelectedCourseCard
        setData(courseCard)
    }

    override fun setOnItemClickListener(clickListener: OnItemClickListener<TypedItem>?) {
        itemClickListener = clickListener
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field, which the PatchProxy calls pass as the
         * redirect.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
