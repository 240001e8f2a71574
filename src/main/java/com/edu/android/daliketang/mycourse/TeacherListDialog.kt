/*
 * Shows a dialog listing a course's teachers, split by teacherType into main teachers and tutors,
 * each group filling up to two rows. The private constructor, reached only through showTeachers,
 * sets the layout, computes maxPerRow from the screen width and builds every row before show runs.
 * Each visible row ends up with exactly maxPerRow equal-width cells, padded with blank views.
 * Opening and closing both go through slideDialog.
 */
package com.edu.android.daliketang.mycourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.course.api.model.Teacher
import com.edu.classroom.base.utils.ScreenUtils
import com.edu.android.widget.slideDialog
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.synthetic.main.mycourse_dialog_teachers_more.*

class TeacherListDialog private constructor(context: Context, teachers: List<Teacher>) :
    BaseDialog(context, R.style.common_dialog_style) {

    // Inflated but unattached item views in input order; populateTeachers picks each one's row.
    private val mainTeacherViews = mutableListOf<View>()
    private val tutorViews = mutableListOf<View>()
    private val maxPerRow: Int

    companion object {
        /**
         * Any exception from construction or show is printed and swallowed, so callers never see
         * it.
         */
        fun showTeachers(context: Context, teachers: List<Teacher>) {
            try {
                val dialog = TeacherListDialog(context, teachers)
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        setContentView(R.layout.mycourse_dialog_teachers_more)
        val rowWidth = ScreenUtils.getScreenWidth(context)
        val itemWidth = n.b(context, 68f)
        // Screen width over itemWidth, capped at 5 and truncated: with itemWidth 204, a width of
        // 1080 gives 5.29, which becomes 5, and a width of 600 gives 2.94, which becomes 2.
        maxPerRow = (rowWidth / itemWidth).coerceAtMost(5f).toInt()
        populateTeachers(teachers)
    }

    override fun dismiss() {
        try {
            // super.dismiss runs only when slideDialog invokes this callback; if slideDialog
            // throws first, the exception is printed and super.dismiss is not reached.
            slideDialog(findViewById<ConstraintLayout>(R.id.targetView), this, true, {
                super.dismiss()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show() {
        // super.show must come first so the view tree exists; post defers the opening slideDialog
        // call until after show returns.
        super.show()
        findViewById<ConstraintLayout>(R.id.targetView).post(Runnable {
            slideDialog(findViewById<ConstraintLayout>(R.id.targetView), this@TeacherListDialog, false)
        })
    }

    /**
     * 分组
     */
    private fun populateTeachers(data: List<Teacher>) {
        // teacherType 1 goes to main teachers and 2 to tutors; other types are dropped.
        data.forEach {
            if (it.teacherType == 1) {
                val view = createTeacherView(context, mainTeachersRow1, it)
                mainTeacherViews.add(view)
            } else if (it.teacherType == 2) {
                val view = createTeacherView(context, tutorsRow1, it)
                tutorViews.add(view)
            }
        }
        // 隐藏标题
        if (tutorViews.size == 0) {
            findViewById<View>(R.id.tutors).visibility = View.GONE
        }
        if (mainTeacherViews.size == 0) {
            findViewById<View>(R.id.mainTeachers).visibility = View.GONE
        }
        // 主讲老师
        if (mainTeacherViews.size < maxPerRow) {
            fillRow(mainTeacherViews, mainTeachersRow1)
            findViewById<LinearLayout>(R.id.mainTeachersRow2).visibility = View.GONE
        } else if (mainTeacherViews.size == maxPerRow) {
            addViews(mainTeacherViews, mainTeachersRow1)
            findViewById<LinearLayout>(R.id.mainTeachersRow2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.mainTeachersRow2).visibility = View.VISIBLE
            addViews(mainTeacherViews.subList(0, maxPerRow), mainTeachersRow1)
            // fillRow adds only the first maxPerRow of these, so views beyond two full rows are
            // not added.
            fillRow(mainTeacherViews.subList(maxPerRow, mainTeacherViews.size), mainTeachersRow2)
        }

        // 辅导老师
        if (tutorViews.size < maxPerRow) {
            fillRow(tutorViews, tutorsRow1)
            findViewById<LinearLayout>(R.id.tutorsRow2).visibility = View.GONE
        } else if (tutorViews.size == maxPerRow) {
            addViews(tutorViews, tutorsRow1)
            findViewById<LinearLayout>(R.id.tutorsRow2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.tutorsRow2).visibility = View.VISIBLE
            addViews(tutorViews.subList(0, maxPerRow), tutorsRow1)
            fillRow(tutorViews.subList(maxPerRow, tutorViews.size), tutorsRow2)
        }
        // Both close controls call the overridden dismiss, so either one closes through
        // slideDialog.
        findViewById<ImageView>(R.id.dialog_close).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            }
        )
        findViewById<View>(R.id.restAreaDismissBtn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    // Pads a row to maxPerRow cells. sub counts the blanks needed, and capping the size keeps it
    // from going negative. With no room left, only the first maxPerRow views are added.
    private fun fillRow(teacherViews: List<View>, parent: LinearLayout) {
        val sub = maxPerRow - teacherViews.size.coerceAtMost(maxPerRow)
        if (sub > 0) {
            addViews(teacherViews, parent)
            for (flag in 0 until sub) {
                val blank = LayoutInflater.from(context)
                    .inflate(
                        R.layout.mycourse_dialog_teachers_more_blank,
                        parent,
                        false
                    )
                // Weight 1 here and on teacher items gives every cell an equal share of the row
                // width.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                blank.layoutParams = layoutParams
                parent.addView(blank)
            }
        } else {
            for (flag in 0 until maxPerRow) {
                parent.addView(teacherViews[flag])
            }
        }
    }

    private fun addViews(teacherViews: List<View>, parent: LinearLayout) {
        teacherViews.forEach {
            parent.addView(it)
        }
    }

    private fun createTeacherView(
        context: Context,
        parent: LinearLayout,
        teacher: Teacher
    ): View {
        // Inflating against the row without attaching lets populateTeachers choose the row
        // afterwards.
        val teacherItem = LayoutInflater.from(context)
            .inflate(
                R.layout.mycourse_dialog_teachers_more_item,
                parent,
                false
            )
        val avatar = teacherItem.findViewById<SimpleDraweeView>(R.id.teacherAvatar)
        val teacherName = teacherItem.findViewById<TextView>(R.id.teacherName)
        avatar.setImageURI(teacher.avatarUrl)
        teacherName.text = teacher.name
        teacherItem.setOnClickListener(
            TeacherClickListener(
                teacher,
                context
            )
        )
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        teacherItem.layoutParams = layoutParams
        return teacherItem
    }
}
