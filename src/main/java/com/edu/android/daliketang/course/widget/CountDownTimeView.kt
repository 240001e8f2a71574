/*
 * Lays out a horizontal row, inflated from course_activity_course_count_down_time_view, whose
 * three text fields show hours, minutes and seconds. setTime writes the given strings as they are,
 * so the caller must do any zero padding or ticking.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.edu.android.daliketang.course.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.course_activity_course_count_down_time_view.view.*

class CountDownTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.course_activity_course_count_down_time_view,
            this)
    }

    // No parsing or validation is done, so an empty string simply blanks that field.
    fun setTime(hour: String, minute: String, second: String) {
        if (PatchProxy.proxy(arrayOf(hour, minute, second), this,
                changeQuickRedirect, false, 5642).isSupported) {
            return
        }
        tv_hour.text = hour
        tv_min.text = minute
        tv_sec.text = second
        return
    }
}
