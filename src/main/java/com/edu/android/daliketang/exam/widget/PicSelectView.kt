/*
 * ConstraintLayout with a protected constructor that only holds a SubjectiveQuestionListener,
 * which must be assigned before being read.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener

class PicSelectView protected constructor(context: Context) : ConstraintLayout(context) {

    lateinit var paperListener: SubjectiveQuestionListener
}
