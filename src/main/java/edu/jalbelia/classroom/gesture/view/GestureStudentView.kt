/*
 * Inflates the classroom_gesture_student_view layout with this view as root, so the layout's
 * children attach directly under this RelativeLayout.
 */
package edu.jalbelia.classroom.gesture.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.edu.android.daliketang.R

class GestureStudentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.classroom_gesture_student_view, this)
    }

}
