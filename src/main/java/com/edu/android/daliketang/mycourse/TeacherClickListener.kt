/*
 * Handles taps on a teacher item. Rapid repeat taps are ignored. For a teacher with an id, it logs
 * a click event, then passes the teacher and an entry source to the h.a chain along with the
 * profile path.
 */
package com.edu.android.daliketang.mycourse

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.bytedance.router.h
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.model.Teacher
import com.edu.android.utils.ClickIntervalChecker

class TeacherClickListener(private val teacher: Teacher, private val context: Context) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (!ClickIntervalChecker.isIntervalElapsed()) return
        // A null or empty id means no event and no navigation.
        if (!TextUtils.isEmpty(teacher.teacherId)) {
            TeaEventSender.sendEvent("profile_photo_click", mapOf("enter_from" to "banke_page"))
            val builder = h.a(context, "//course/teacher_profile")
                .a("teacher", teacher as Parcelable)
                .a("enter_from", "mycourse_detail")
            builder.a()
        }
    }
}
