package com.edu.android.daliketang.exam.listener

import com.edu.android.daliketang.exam.widget.InteractivePageView
import com.edu.android.exam.api.Question

/**
 * Callbacks for submitting a question from its page view, with a repeat flag, and for checking
 * volume.
 */
interface QuestionEventListener {
    fun onSubmitQuestion(itemView: InteractivePageView, repeat: Boolean, item: Question)
    fun onCheckVolume()
}
