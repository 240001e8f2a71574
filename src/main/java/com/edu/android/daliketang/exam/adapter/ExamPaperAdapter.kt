/*
 * Builds the page list for an exam paper pager and creates the view for each page. setExamination
 * fills the inherited pages list from an examination, while loadQuestions and appendQuestions fill
 * it from wrong-question records. Both routes build each QuestionPage through createQuestionPage,
 * which reads examId, paperName, currentPosition and isAnswerVisible at that moment, so those
 * values must be set before pages are built. The per-position methods look up pageViews and act
 * only when the view there is a BaseQuestionView.
 */
package com.edu.android.daliketang.exam.adapter

import android.content.Context
import android.view.View
import com.bytedance.common.utility.n
import com.edu.android.daliketang.exam.entity.ExamPageType
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.entity.SectionOutlinePage
import com.edu.android.daliketang.exam.widget.BaseQuestionView
import com.edu.android.daliketang.exam.widget.ExamClozeQuestionPageView
import com.edu.android.daliketang.exam.widget.ExamReadingQuestionView
import com.edu.android.daliketang.exam.widget.QuestionPageListView
import com.edu.android.daliketang.exam.widget.SectionOutlineView
import com.edu.android.daliketang.exam.widget.SubjectiveQuizView
import com.edu.android.daliketang.exam.widget.SubjectiveResultCardView
import com.edu.android.daliketang.exam.wrong.entity.WrongQuestion
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.UserExamination

open class ExamPaperAdapter : AbsExamPaperAdapter() {

    /**
     * Holds the examination passed to the most recent setExamination call.
     */
    private var examination: UserExamination? = null

    /**
     * The cast on reuseView throws if it is a view of another class, so callers must pass only a
     * view built for the same page type. Only the outline view gets its page bound here.
     */
    override fun createPageView(context: Context, pageType: ExamPageType, position: Int, reuseView: View?): View {
        val newView = when (pageType) {
            ExamPageType.SECTION_OUTLINE -> (reuseView as SectionOutlineView?
                    ?: SectionOutlineView(context)).apply {
                setData(pages[position] as SectionOutlinePage)
            }
            ExamPageType.QUESTION_NORMAL -> (reuseView as QuestionPageListView?
                    ?: QuestionPageListView(context, paperListener))
            ExamPageType.QUESTION_READING ->(reuseView as ExamReadingQuestionView?
                    ?: ExamReadingQuestionView(context, paperListener))
            ExamPageType.QUESTION_CLOZE -> (reuseView as ExamClozeQuestionPageView?
                    ?: ExamClozeQuestionPageView(context, paperListener))
            ExamPageType.SUBJECTIVE_NORMAL -> (reuseView as SubjectiveQuizView?
                    ?: SubjectiveQuizView(context, paperListener))
            ExamPageType.SUBJECTIVE_PRIMARY -> (reuseView as SubjectiveResultCardView?
                    ?: SubjectiveResultCardView(context, paperListener))
        }
        // pages of questions answered wrong before keep their padding unchanged
        if (pageType != ExamPageType.SECTION_OUTLINE && (pages[position] as QuestionPage).wrongTimes ?: 0 <= 0) {
            // The value is 28 for SUBJECTIVE_NORMAL, 0 for SUBJECTIVE_PRIMARY and 44 for the rest,
            // and it becomes top padding only. A null wrongTimes counts as 0, so every page built
            // by setExamination gets this padding.
            val dp = when (pageType) {
                ExamPageType.SUBJECTIVE_NORMAL -> 28F
                ExamPageType.SUBJECTIVE_PRIMARY -> 0F
                else -> 44F
            }
            newView.setPadding(0, n.b(context, dp).toInt(), 0, 0)
        }
        return newView
    }

    /**
     * Pages are cleared before the empty-sections check, so an examination with no sections leaves
     * the list empty.
     */
    fun setExamination(examination: UserExamination) {
        pages.clear()
        this.examination = examination
        examId = examination.examinationId
        paperName = examination.eaCdnPrefix
        if (examination.sections.isEmpty()) {
            return
        }
        // When true, each section gets an outline page before its questions. For example, two
        // sections holding 3 and 2 questions give 7 pages.
        val showOutline = !isAnswerVisible && (currentPosition == 1 || currentPosition == 7 || currentPosition == 13
                || currentPosition == 14)
        for (section in examination.sections) {
            if (showOutline) {
                pages.add(SectionOutlinePage(section))
            }
            section.questions.forEach { question ->
                pages.add(createQuestionPage(question, examination.totalQues))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The branch order decides ties. Type 10001 with child nodes becomes QUESTION_CLOZE, not
     * QUESTION_READING. Type 3 with child nodes becomes QUESTION_READING.
     */
    private fun createQuestionPage(ed: ExamData, total: Int, times: Int? = null): QuestionPage {
        val rootNode = ed.quesTree
        return QuestionPage(ed, total, examId, paperName,
                currentPosition, isAnswerVisible
        ).apply {
            // page type follows the question type code of the root node
            mPageType = when {
                ed.quesTree.questionType == 10006 -> ExamPageType.SUBJECTIVE_PRIMARY
                ed.quesTree.questionType == 3 && rootNode.questionNodes.isEmpty() ->
                    ExamPageType.SUBJECTIVE_NORMAL
                (ed.quesTree.questionType == 10001 || ed.quesTree.questionType == 10002) ->
                    ExamPageType.QUESTION_CLOZE
                rootNode.questionNodes.isNotEmpty() -> ExamPageType.QUESTION_READING
                else -> ExamPageType.QUESTION_NORMAL
            }
            wrongTimes = times
        }
    }

    /**
     * currentPosition is set before appending, so every page built here captures 1000.
     */
    fun loadQuestions(data: List<WrongQuestion>, examId: Int) {
        pages.clear()
        currentPosition = 1000
        appendQuestions(data, examId)
    }

    /**
     * Adds to the end without clearing, carrying each record's wrongTimes into its page.
     */
    fun appendQuestions(list: List<WrongQuestion>, examId: Int) {
        pages.addAll(list.map { createQuestionPage(it.questionCorrectInfo, examId, it.wrongTimes) })
        notifyDataSetChanged()
    }

    fun setItemState(position: Int, state: Int) {
        pageViews[position]?.let { if (it is BaseQuestionView) it.onAnswerVisibilityChanged(state, false) }
    }

    /**
     * Returns early on outline pages. On other pages it calls nextQuestion only when the view is a
     * BaseQuestionView.
     */
    fun stopItemAudio(position: Int) {
        val view = pageViews[position]
        if (view is SectionOutlineView) return
        view?.let { if (it is BaseQuestionView) it.nextQuestion() }
    }

    fun startItemAudio(position: Int) {
        pageViews[position]?.let { if (it is BaseQuestionView) it.previousQuestion() }
    }

    /**
     * Every remaining QuestionPage has its totalCount lowered by one. For example, with 10 pages
     * at totalCount 10, removing one leaves 9 pages at totalCount 9. removeAt throws if pos is out
     * of range.
     */
    fun removePage(pos: Int) {
        pages.removeAt(pos)
        pages.forEach {
            if (it is QuestionPage) {
                it.totalCount--
            }
        }
        notifyDataSetChanged()
    }


}
