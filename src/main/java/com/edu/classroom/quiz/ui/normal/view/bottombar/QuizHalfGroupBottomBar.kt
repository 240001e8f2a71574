/*
 * Supplies the group variant of the half-screen quiz bottom bar: it keeps the behaviour of
 * QuizHalfBottomBar and changes only the three width values and the layout that initViews
 * inflates. initViews attaches the group layout to this view and assigns each inherited view field
 * from it, so afterwards those fields refer to this layout's children.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class QuizHalfGroupBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)  : QuizHalfBottomBar(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override var oneQuestionWidth: Int = 350
    override var moreQuestionWidth: Int = 450
    override var moreQuestionSubmittedWidth: Int = 450

    override fun initViews(){
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 37577).isSupported) {
            return
        }
        // Inflating with this as root attaches the layout here and returns this view, so the
        // lookups below search the bar's own tree. A missing id leaves the field null rather than
        // throwing.
        quizBottomBarView = View.inflate(context, R.layout.half_group_quiz_bottom_bar_layout, this)
        operationContainer = quizBottomBarView?.findViewById<ConstraintLayout>(R.id.half_courseware_quiz_operation_container)
        optionLayout =  quizBottomBarView?.findViewById<LinearLayout>(R.id.half_courseware_quiz_option_container)
        // The layout embeds a QuizHalfAnswerView under this id, and that view supplies the answer
        // row.
        quizAnswerView =  quizBottomBarView?.findViewById<QuizHalfAnswerView>(R.id.half_courseware_quiz_answer)
        backToReportView = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_back_to_report)
        ivPrevious = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_previous)
        ivNext = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_next)
        tvSubmit = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_submit)
        submitLoadingView = quizBottomBarView?.findViewById<ButtonLoadingView>(R.id.half_courseware_quiz_submit_loading)
        vAnimatorSwitcher = quizBottomBarView?.findViewById<View>(R.id.half_courseware_quiz_animator_switch)
    }
}
