/*
 * Half-screen variant of the static quiz fragment. It injects its dependencies from
 * HalfQuizComponent and binds the views of the half-courseware layout to the fields declared in
 * BaseQuizStaticFragment. Unlike QuizStaticFragment, it looks up no countdown or audio view.
 */
package edu.jalbelia.classroom.quiz.ui.normal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.quiz.ui.normal.component.HalfQuizComponent
import edu.jalbelia.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import edu.jalbelia.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import edu.jalbelia.classroom.quiz.ui.normal.view.report.BaseReportView
import edu.jalbelia.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager

class HalfQuizStaticFragment : BaseQuizStaticFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs at attach, which comes before view creation in the fragment lifecycle, so
        // the injected members are set before initView uses them.
        FragmentInjector.getComponent(HalfQuizComponent::class.java, this).inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        // attachToRoot is false, so the inflated view is returned without being added to
        // container. Any id missing from this layout leaves its field null.
        quizStaticView =
                inflater.inflate(R.layout.classroom_half_courseware_quiz_fragment_layout, container, false)
        viewPager = quizStaticView?.findViewById<NonSwipeableViewPager>(R.id.quiz_viewpager)
        quizBottomBar = quizStaticView?.findViewById<BaseBottomBar>(R.id.quiz_bottom_bar_layout)
        quizReportView = quizStaticView?.findViewById<BaseReportView>(R.id.quiz_report_view)
        floatAnswerLayout = quizStaticView?.findViewById<ConstraintLayout>(R.id.half_courseware_quiz_floating_answer_layout)
        floatAnswerView = quizStaticView?.findViewById<BaseAnswerView>(R.id.half_courseware_quiz_floating_answer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
