/*
 * Inflates the gesture_student_view layout into this RelativeLayout during construction, so its
 * child views exist once any constructor returns.
 */
package com.edu.classroom.gesture.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.edu.android.daliketang.R

class GestureStudentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

  init {
      inflate(context, R.layout.gesture_student_view, this)
  }
}
