/*
 * Callbacks to submit a user's examination and to receive the resulting question node, which may
 * be null.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UserExamination

interface ExamSubmitCallback {
    fun submitExam(userExamination: UserExamination, withLoading: Boolean, fromSkip: Boolean = false)

    fun onSubmitResult(questionNode: QuestionNode?)
}
