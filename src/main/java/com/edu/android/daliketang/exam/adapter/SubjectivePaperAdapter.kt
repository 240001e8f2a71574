/*
 * Builds subjective-answer pages from a user examination and supplies their views through the
 * shared exam paper adapter base. loadExamination rebuilds the page list from every section's
 * questions and can filter them first. Each page is tagged as a primary subjective page.
 */
package com.edu.android.daliketang.exam.adapter

import android.content.Context
import android.view.View
import com.edu.android.daliketang.exam.entity.ExamPageType
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.widget.PrimarySubjectiveView
import com.edu.android.daliketang.exam.widget.SubjectiveResultCardView
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.UserExamination

class SubjectivePaperAdapter : AbsExamPaperAdapter() {
    override fun createPageView(context: Context, pageType: ExamPageType, position: Int, convertView: View?): View {
        // A recycled view is reused when one is given; otherwise a new result card is made with
        // the paper listener.
        return (convertView as PrimarySubjectiveView?) ?: SubjectiveResultCardView(context,paperListener)
    }

    fun loadExamination(examination: UserExamination,isPrimaryPaper:Boolean){
        pages.clear()
        examId = examination.examinationId
        paperName = examination.eaCdnPrefix
        for(section in examination.sections){
            for(quiz in section.questions){
                // For a primary paper, only questions whose default score is 8 are kept; a
                // question scored 5 is skipped.
                if(isPrimaryPaper&&quiz.quesTree.defaultScore!=8){
                    continue
                }
                pages.add(createQuestionPage(quiz,examination.totalQues))
            }
        }
        notifyDataSetChanged()
    }

    private fun createQuestionPage(quiz: ExamData, finalPage: Int, currentPosition: Int? = null): QuestionPage {
        return QuestionPage(quiz, finalPage, examId, paperName, this.currentPosition, isAnswerVisible)
            .apply { this.mPageType = ExamPageType.SUBJECTIVE_PRIMARY }
    }
}
