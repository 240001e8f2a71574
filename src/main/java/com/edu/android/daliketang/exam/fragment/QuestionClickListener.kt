/*
 * Opens the paper at the question this cell stands for by passing its id and index to the
 * fragment's report listener.
 */
package com.edu.android.daliketang.exam.fragment

import android.view.View

import com.edu.android.exam.api.QuestionNode

class QuestionClickListener(val question: QuestionNode, val fragment: HomeworkReportFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        fragment.reportListener.onEnterPaper(fragment.examResult, Pair(question.questionId(), question.questionIndex()))

    }

}
