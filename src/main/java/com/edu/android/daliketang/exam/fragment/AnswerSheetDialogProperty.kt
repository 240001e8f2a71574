/*
 * Gives callers the fragment's current answer sheet dialog, which may be null.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.dialog.AnswerSheetDialog

class AnswerSheetDialogProperty(private val fragment: AbsSubjectivePaperFragment) {
    fun get(): AnswerSheetDialog? {
        return fragment.answerSheetDialog
    }
}
