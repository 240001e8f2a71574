package com.edu.android.daliketang.exam.widget

import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener

class PicSelectView protected constructor() : ConstraintLayout(null) {

    /**
     * Must be assigned before it is read, or the lateinit access throws.
     */
    lateinit var paperListener: SubjectiveQuestionListener
}
