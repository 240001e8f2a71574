/*
 * Callbacks a brief card fires to open recording or question content.
 */
package com.edu.android.daliketang.videohomework.widget.callback

interface BriefCardListener {
    fun goToRecord(examId: String)
    fun goToQuestionContent()
}
