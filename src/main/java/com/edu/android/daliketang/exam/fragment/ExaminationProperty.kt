/*
 * Declares a file-private extension property examination of type UserExamination on
 * ExamPaperFragment.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.UserExamination

private var ExamPaperFragment.examination: UserExamination
    get() = this.examination
    set(value) {
        this.examination = value
    }
