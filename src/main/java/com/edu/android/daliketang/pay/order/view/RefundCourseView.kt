/*
 * Fills a refund screen's course summary from a Card: the title, a date line joined with " · ",
 * the lecturer and tutor rows, and an optional block with a learning target and difficulty stars.
 * init inflates the layout and makes the view a vertical LinearLayout, so bindCard can write to
 * the synthetic fields right away. bindCard can be called again on the same view. Before new stars
 * are added, the star row is cut back to its first child, so stars from an earlier bind are not
 * repeated.
 */
package com.edu.android.daliketang.pay.order.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.common.utility.n
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.pay.R
import kotlinx.android.synthetic.main.pay_view_refund.view.*

@SuppressLint("SetTextI18n")
class RefundCourseView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet){
    init {
        View.inflate(getContext(), R.layout.pay_view_refund, this)
        orientation = VERTICAL
    }

    @SuppressLint("SetTextI18n")
    fun bindCard(card: Card?) {
        // A null card leaves the view exactly as it was.
        if (card == null) {
            return
        }

        course_name.text = card.title
        course_date.text = card.date

        // Each separator goes in only when some earlier part is present; e.g. an empty date, time
        // "19:00" and count "3" give "19:00 · 3", and all three present give "date · time ·
        // count".
        val dateNotBlank = !TextUtils.isEmpty(card.date)
        val timeNotBlank = !TextUtils.isEmpty(card.time)
        val separator = " · "
        if (timeNotBlank){
            course_date.append("${if (dateNotBlank) separator else ""}${card.time}")
        }
        if (!TextUtils.isEmpty(card.keshiSectionCount)){
            course_date.append("${if (dateNotBlank || timeNotBlank) separator else ""}${card.keshiSectionCount}")
        }

        if (card.teacherList != null){
            // When several teachers share a role, the last one in the list wins, because each
            // writes to the same views.
            for(item in card.teacherList){
                // Type 1 is the lecturer; every other type is shown as a tutor
                if (item.teacherType != 1){
                    // The tutor row is switched on only when a non-lecturer is present; otherwise
                    // it keeps whatever visibility it already had.
                    tutor_teacher_layout.visibility = View.VISIBLE
                    tutor_teacher_avatar.setImageURI(item.avatarUrl)
                    tutor_teacher_name.text = item.name
                    tutor_teacher_desc.text = item.teacherDesc
                }else{
                    lecturer_teacher_avatar.setImageURI(item.avatarUrl)
                    if (!TextUtils.isEmpty(item.name)){
                        // Names of four or more characters are cut to three plus "...", e.g.
                        // "ABCDE" becomes "ABC..."; shorter names appear whole.
                        if ((item.name?.length ?: 0) >= 4 ){
                            lecturer_teacher_name.text = item.name?.substring(0,3) + "..."
                        }else{
                            lecturer_teacher_name.text = item.name
                        }
                    }else{
                        lecturer_teacher_name.text = ""
                    }
                    lecturer_teacher_desc.text = item.teacherDesc
                }
            }
        }

        val bankeBaseInfo = card.bankeBaseInfo
        // The whole block is hidden when there is neither a target nor a positive level, and the
        // return skips all star handling.
        if (bankeBaseInfo == null || (TextUtils.isEmpty(bankeBaseInfo.learnTarget) && bankeBaseInfo.difficultyLevel <= 0)) {
            course_difficult_level_learn_target.visibility = View.GONE
            return
        }
        course_difficult_level_learn_target.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(bankeBaseInfo.learnTarget)) {
            course_learn_target.visibility = View.VISIBLE
            course_learn_target.text = bankeBaseInfo.learnTarget
        } else {
            course_learn_target.visibility = View.GONE
        }
        if (bankeBaseInfo.difficultyLevel > 0) {
            course_difficult_level.visibility = View.VISIBLE
            // Every child after the first is removed so that stars from an earlier bind are not
            // doubled; e.g. 4 children are cut to 1 by removing 3.
            val childrenNum: Int = course_difficult_level.childCount
            val size = n.b(context, 12f).toInt()
            val margin = n.b(context, 2f).toInt()
            if (childrenNum > 1) {
                course_difficult_level.removeViews(1, childrenNum - 1)
            }
            // One star is added per level, each size by size with margin on its left and centred
            // vertically; level 3 adds three stars after the kept first child.
            for (i in 0 until bankeBaseInfo.difficultyLevel) {
                val img = ImageView(context)
                img.setImageResource(R.drawable.ic_star)
                val lp: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(size, size)
                lp.gravity = Gravity.CENTER_VERTICAL
                lp.leftMargin = margin
                img.layoutParams = lp
                course_difficult_level.addView(img)
            }
        } else {
            // A target with no positive level hides only the star row and leaves the target text
            // visible.
            course_difficult_level.visibility = View.GONE
        }
    }
}
