/*
 * Shows one teacher's avatar image, name and description in an inflated constraint layout.
 * setTeacher looks up the child views by id on every call, so the inflated layout must contain
 * teacher_avatar_dv, teacher_name and teacher_role. The context is asserted non-null before
 * reaching the superclass.
 */
package com.edu.android.course.api.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.course.api.model.Teacher
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView

class TeacherAvatar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context!!, attrs, defStyleAttr) {

    init {
        // inflate 子视图
        LayoutInflater.from(context).inflate(R.layout.teacher_avatar_layout, this)
    }

    /**
     * maxNameLength counts characters, and textSize is applied to the name view only.
     */
    fun setTeacher(teacher: Teacher, maxNameLength: Int = 3, textSize: Float = 12f) {
        findViewById<SimpleDraweeView>(R.id.teacher_avatar_dv).setImageURI(teacher.avatarUrl)
        val nameTv = findViewById<TextView>(R.id.teacher_name).apply {
            this.textSize = textSize
        }

        val teacherName = teacher.name
        if (!teacherName.isNullOrEmpty()) {
            // 名字过长时截断并加省略号
            if (teacherName.length > maxNameLength) {
                // With the default maxNameLength of 3, a five-character name shows its first three
                // characters followed by "...".
                nameTv.text = "${teacherName.substring(0, maxNameLength)}..."
            } else {
                nameTv.text = teacherName
            }
        } else {
            nameTv.text = ""
        }

        findViewById<TextView>(R.id.teacher_role).text = teacher.teacherDesc
    }
}
