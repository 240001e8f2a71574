/*
 * Binds one course card into a reused list row: a title led by a rounded tag label, a date line,
 * up to three teacher slots, and an unfinished-task line with its spacer and divider. bindCard
 * first copies the card's id, status and task count into fields inherited from the base holder. It
 * then fills the text views and passes the teacher area to bindTeachers. Last, it sets task,
 * spacer and divider visibility from the live state and the task count. bindTeachers picks one of
 * four layouts by list size and type mix, and sends each teacher through teacher or
 * loadTeacherAvatar. Each branch sets every visibility and margin it controls, so nothing carries
 * over from the card a reused row showed before.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bytedance.common.utility.UIUtils
import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.widget.RoundBackgroundSpan
import com.facebook.drawee.view.SimpleDraweeView

class CourseInfoViewHolder(override val containerView: View) :
    CourseBaseViewHolder(containerView) {

    @SuppressLint("SetTextI18n")
    fun bindCard(card: BankeCard) {
        // These values overwrite the previous card's values in the base holder's fields when the
        // row is reused.
        bankeId = card.bankeId
        bankeStatus = card.bankeStatusForTea
        outCount = card.taskCount
        containerView.run {
            val title = findViewById<TextView>(R.id.title)
            val date = findViewById<TextView>(R.id.date)
            val unfinishedTask = findViewById<TextView>(R.id.unfinishedTask)
            val blank = findViewById<View>(R.id.blank)
            val divider = findViewById<View>(R.id.divider)

            // The label and title are joined so the tag span covers exactly the label prefix; for
            // example, label "AB" and title "Math" give "ABMath" with the span on indices 0 to 2,
            // and the title stays unstyled.
            val spannableTitle = SpannableString(card.bankeLabel + card.title)
            val unfinishedColor = containerView.resources.getColor(R.color.primary_color_c0)
            val textColor = Color.WHITE
            // The span receives the title view along with the primary color, white text and the
            // tag text size; SPAN_EXCLUSIVE_EXCLUSIVE stops the style from spreading to text
            // inserted at either end.
            spannableTitle.setSpan(
                RoundBackgroundSpan(
                    containerView.context,
                    unfinishedColor,
                    textColor,
                    containerView.resources.getDimensionPixelSize(R.dimen.common_tag_text_size),
                    title
                ),
                0,
                card.bankeLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            title.text = spannableTitle
            // Only type 6 puts the section count before the date, so 12 sections and date D give
            // "共12节课 · D"; other types show the date alone.
            if (card.bankeType == 6) {
                date.text = "共${card.keshiSectionCount}节课 · ${card.date}"
            } else {
                date.text = card.date
            }

            bindTeachers(card.teachers)

            // A class that is live now hides the task line and spacer but keeps the divider,
            // whatever taskCount is.
            if (card.recentLiveInfo != null && card.recentLiveInfo!!.isLiving) {
                unfinishedTask.visibility = View.GONE
                blank.visibility = View.GONE
                divider.visibility = View.VISIBLE
            } else {
                // 直播未开始、未结课，显示未完成任务下方横线
                if (card.recentLiveInfo != null && !card.recentLiveInfo!!.isLiving) {
                    divider.visibility = View.VISIBLE
                    // 有未完成作业，显示
                    if (card.taskCount > 0) {
                        // The string resource gets taskCount through String.format, so it needs a
                        // placeholder for the integer count.
                        unfinishedTask.text =
                            String.format(
                                containerView.resources.getString(R.string.unfinishd_task_long),
                                card.taskCount
                            )
                        unfinishedTask.visibility = View.VISIBLE
                        blank.visibility = View.VISIBLE
                        // 无未完成作业，显示补白
                    } else {
                        unfinishedTask.visibility = View.GONE
                        // Unlike the case with no live info, the spacer stays visible here even
                        // with zero tasks.
                        blank.visibility = View.VISIBLE
                    }
                    // 其他
                } else if (card.recentLiveInfo == null) {
                    // 有未完成作业，显示
                    if (card.taskCount > 0) {
                        // Type 6 uses its own task string, in step with the type-6 date format
                        // above.
                        if (card.bankeType == 6) {
                            unfinishedTask.text =
                                String.format(
                                    containerView.resources.getString(R.string.unfinishd_suyang_task_long),
                                    card.taskCount
                                )
                        } else {
                            unfinishedTask.text =
                                String.format(
                                    containerView.resources.getString(R.string.unfinishd_task_long),
                                    card.taskCount
                                )
                        }
                        unfinishedTask.visibility = View.VISIBLE
                        blank.visibility = View.VISIBLE
                        divider.visibility = View.VISIBLE
                    } else {
                        // With no live info and no tasks, all three views are hidden and the task
                        // area collapses entirely.
                        unfinishedTask.visibility = View.GONE
                        blank.visibility = View.GONE
                        divider.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Looks up every slot view on each call, then picks a layout: the multi-teacher layout, two
     * teachers side by side, a single teacher in the third group, or nothing at all.
     */
    private fun bindTeachers(list: List<Teacher>) {
        val teacher0Avatar = containerView.findViewById<SimpleDraweeView>(R.id.teacher0Avatar)
        val teacher1Avatar = containerView.findViewById<SimpleDraweeView>(R.id.teacher1Avatar)
        val teacher2Avatar = containerView.findViewById<SimpleDraweeView>(R.id.teacher2Avatar)
        val teacher3Avatar = containerView.findViewById<SimpleDraweeView>(R.id.teacher3Avatar)
        val teacher1Name = containerView.findViewById<TextView>(R.id.teacher1Name)
        val teacher1Type = containerView.findViewById<TextView>(R.id.teacher1Type)
        val teacher2Name = containerView.findViewById<TextView>(R.id.teacher2Name)
        val teacher2Type = containerView.findViewById<TextView>(R.id.teacher2Type)
        val teacher3Name = containerView.findViewById<TextView>(R.id.teacher3Name)
        val teacherGroup1 = containerView.findViewById<Group>(R.id.teacherGroup1)
        val teacherGroup2 = containerView.findViewById<Group>(R.id.teacherGroup2)
        val teacherGroup3 = containerView.findViewById<Group>(R.id.teacherGroup3)

        // The margin goes back to 16dp on every bind because the multi-teacher branch narrows it
        // to 8dp, and a reused row may next show a card that takes another branch.
        val avatarParams = teacher1Avatar.layoutParams as ConstraintLayout.LayoutParams
        avatarParams.leftMargin = UIUtils.dip2Px(teacher1Avatar.context, 16f).toInt()
        teacher1Avatar.layoutParams = avatarParams

        // Only types 1 and 2 are sorted, and other types are dropped. This branch is taken only
        // with at least two type-1 entries; otherwise the first two entries are shown below.
        if (list.size >= 3 && list.count { it.teacherType == 1 } >= 2) {
            val teachers = mutableListOf<Teacher>()
            val assistants = mutableListOf<Teacher>()
            for (i in list) {
                when (i.teacherType) {
                    1 -> {
                        teachers.add(i)
                    }
                    2 -> {
                        assistants.add(i)
                    }
                }
            }
            // Here teacher0Avatar holds the first teacher and teacher1Avatar holds the second, and
            // the two share one name label, which is why the avatars sit only 8dp apart.
            teacher0Avatar.visibility = View.VISIBLE
            teacherGroup1.visibility = View.VISIBLE
            teacherGroup3.visibility = View.GONE
            val narrowParams = teacher1Avatar.layoutParams as ConstraintLayout.LayoutParams
            narrowParams.leftMargin = UIUtils.dip2Px(teacher1Avatar.context, 8f).toInt()
            teacher1Avatar.layoutParams = narrowParams

            // cutName adds a suffix to the first teacher's name because the second teacher gets
            // only an avatar; teacher1Type shows the first teacher's type.
            teacher(teachers[0], teacher0Avatar, teacher1Name, teacher1Type, true)
            loadTeacherAvatar(
                teachers[1],
                teacher1Avatar
            )

            // A list such as [1,1,1] yields no assistants, so group 2 is hidden in that case.
            if (assistants.size == 0) {
                teacherGroup2.visibility = View.GONE
            } else {
                teacherGroup2.visibility = View.VISIBLE
                teacher(assistants[0], teacher2Avatar, teacher2Name, teacher2Type, false)
            }
        } else if (list.size >= 2) {
            teacher0Avatar.visibility = View.GONE
            teacherGroup1.visibility = View.VISIBLE
            teacherGroup2.visibility = View.VISIBLE
            teacherGroup3.visibility = View.GONE

            // Only the first two entries are shown, in list order and regardless of type;
            // teacher0Avatar is hidden, so teacher1Avatar keeps the 16dp margin set above.
            teacher(list[0], teacher1Avatar, teacher1Name, teacher1Type, false)
            teacher(list[1], teacher2Avatar, teacher2Name, teacher2Type, false)
        } else if (list.size == 1) {
            teacher0Avatar.visibility = View.GONE
            teacherGroup1.visibility = View.GONE
            teacherGroup2.visibility = View.GONE
            teacherGroup3.visibility = View.VISIBLE
            // Passing a null type view means the single-teacher slot shows no type label.
            teacher(list[0], teacher3Avatar, teacher3Name, null, false)
        } else {
            teacher0Avatar.visibility = View.GONE
            teacherGroup1.visibility = View.GONE
            teacherGroup2.visibility = View.GONE
            teacherGroup3.visibility = View.GONE
        }
    }

    /**
     * Sets the avatar and name, and writes the type label only when typeView is non-null.
     */
    private fun teacher(
        teacher: Teacher,
        iconView: SimpleDraweeView,
        nameView: TextView,
        typeView: TextView?,
        cutName: Boolean
    ) {
        iconView.setImageURI(teacher.avatarUrl)
        if (cutName) {
            nameView.text = String.format("%s等", teacher.name)
        } else {
            nameView.text = teacher.name
        }
        nameView.invalidate()
        typeView?.text = teacher.readableTeacherType
    }

    /**
     * Unlike teacher, this leaves the name and type views untouched.
     */
    private fun loadTeacherAvatar(teacher: Teacher, iconView: SimpleDraweeView) {
        iconView.setImageURI(teacher.avatarUrl)
    }
}
