/*
 * Binds a Card to the double-teacher course card once the base card view has done its own binding.
 * From the teacher list it fills a lecturer row and an optional tutor row. From bankeBaseInfo it
 * shows a learning target and a row of difficulty stars. The parts that may be absent have their
 * visibility set on every bind, so a reused view does not keep the previous card's sections. The
 * star row is rebuilt each time.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.bytedance.common.utility.n
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 双师课程卡片：授课老师、辅导老师、学习目标与难度等级
 *
 */
class TransferInDoubleTeacherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCourseCardView(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.course_view_transfer_in_double_teacher
    }

    override fun bind(position: Int, item: Card?) {
        if (PatchProxy.proxy(arrayOf<Any?>(position, item), this, changeQuickRedirect, false, 5858).isSupported) return
        // This runs before card is read below.
        super.bind(position, item)
        // The tutor row starts hidden and is shown only when the loop meets a teacher whose type
        // is not 1, so cards without a tutor never show stale tutor data.
        findViewById<LinearLayout>(R.id.tutor_teacher_layout).visibility = View.GONE
        if (card.teacherList != null) {
            for (teacher in card.teacherList) {
                // Type 1 fills the lecturer row and every other type fills the tutor row; if
                // several teachers share a row, the last one in the list wins.
                when (teacher.teacherType) {
                    1 -> {
                        //授课老师
                        findViewById<SimpleDraweeView>(R.id.lecturer_teacher_avatar).setImageURI(teacher.avatarUrl)
                        if (!TextUtils.isEmpty(teacher.name)) {
                            // Names of four or more characters are cut to the first three plus
                            // "...". A five-character name shows three characters and the dots,
                            // while a three-character name shows in full.
                            if (teacher.name.length >= 4) {
                                findViewById<TextView>(R.id.lecturer_teacher_name).text = teacher.name.substring(0, 3) + "..."
                            } else {
                                findViewById<TextView>(R.id.lecturer_teacher_name).text = teacher.name
                            }
                        } else {
                            // An empty or null name clears the label so a recycled view shows no
                            // earlier name.
                            findViewById<TextView>(R.id.lecturer_teacher_name).text = ""
                        }
                        findViewById<TextView>(R.id.lecturer_teacher_desc).text = teacher.teacherDesc
                    }
                    else -> {
                        //辅导老师
                        findViewById<LinearLayout>(R.id.tutor_teacher_layout).visibility = View.VISIBLE
                        findViewById<SimpleDraweeView>(R.id.tutor_teacher_avatar).setImageURI(teacher.avatarUrl)
                        findViewById<TextView>(R.id.tutor_teacher_name).text = teacher.name
                        findViewById<TextView>(R.id.tutor_teacher_desc).text = teacher.teacherDesc
                    }
                }
            }
        }

        val bankeBaseInfo = card.bankeBaseInfo
        // The whole section is shown when there is a non-empty target, a level above zero, or
        // both; a missing bankeBaseInfo hides it.
        if (bankeBaseInfo != null && (!TextUtils.isEmpty(bankeBaseInfo.learnTarget) || bankeBaseInfo.difficultyLevel > 0)) {
            findViewById<LinearLayout>(R.id.course_difficult_level_learn_target).visibility = View.VISIBLE
            //学习目标
            if (!TextUtils.isEmpty(bankeBaseInfo.learnTarget)) {
                findViewById<TextView>(R.id.course_learn_target).visibility = View.VISIBLE
                findViewById<TextView>(R.id.course_learn_target).text = bankeBaseInfo.learnTarget
            } else {
                findViewById<TextView>(R.id.course_learn_target).visibility = View.GONE
            }

            //难度等级
            if (bankeBaseInfo.difficultyLevel > 0) {
                findViewById<LinearLayout>(R.id.course_difficult_level).visibility = View.VISIBLE
                val childCount = findViewById<LinearLayout>(R.id.course_difficult_level).childCount
                // The star size and left margin come from n.b applied to 12 and 2 with the
                // context, converted to Int.
                val size = n.b(context, 12f).toInt()
                val leftMargin = n.b(context, 2f).toInt()

                // The first child is kept and every view after it is removed, so earlier stars do
                // not pile up. After a level-3 bind the count is 4, and three views are removed
                // before new ones are added.
                if (childCount > 1) {
                    findViewById<LinearLayout>(R.id.course_difficult_level).removeViews(1, childCount - 1)
                }
                // One star is added per level, each square, vertically centred and offset by the
                // left margin; level 2 adds two stars after the kept first child.
                for (i in 0 until bankeBaseInfo.difficultyLevel) {
                    val imageView = ImageView(context)
                    imageView.setImageResource(R.drawable.course_star)
                    val params = LinearLayout.LayoutParams(size, size)
                    params.gravity = Gravity.CENTER_VERTICAL
                    params.leftMargin = leftMargin
                    imageView.layoutParams = params
                    findViewById<LinearLayout>(R.id.course_difficult_level).addView(imageView)
                }
            } else {
                findViewById<LinearLayout>(R.id.course_difficult_level).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.course_difficult_level_learn_target).visibility = View.GONE
        }
    }

    /**
     * After the PatchProxy check, selection is only passed on to the base view, with no extra
     * handling in this card.
     */
    override fun setSelected(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (selected) 1 else 0).toByte()), this, changeQuickRedirect, false, 5859).isSupported) return
        super.setSelected(selected)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
