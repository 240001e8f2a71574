/*
 * Full-screen static quiz fragment. It injects from QuizComponent and binds the views of the new
 * courseware quiz layout into the fields declared in BaseQuizStaticFragment. Besides the pager,
 * bottom bar, report and floating answer views, it also binds the countdown timer and the audio
 * bar.
 */
package edu.jalbelia.classroom.quiz.ui.normal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.quiz.ui.normal.component.QuizComponent
import edu.jalbelia.classroom.quiz.ui.normal.view.QuizCountDownTime
import edu.jalbelia.classroom.quiz.ui.normal.view.audio.QuizAudioView
import edu.jalbelia.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import edu.jalbelia.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import edu.jalbelia.classroom.quiz.ui.normal.view.report.BaseReportView
import edu.jalbelia.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager

class QuizStaticFragment : BaseQuizStaticFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens right after super.onAttach and before any view is created, so initView
        // can rely on the injected members.
        FragmentInjector.getComponent(QuizComponent::class.java, this).inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        // The layout is inflated without attaching it to container. Each findViewById then yields
        // null if its id is absent, and the floating answer layout here is a CardView.
        quizStaticView =
                inflater.inflate(R.layout.classroom_new_courseware_quiz_fragment_layout, container, false)
        viewPager = quizStaticView?.findViewById<NonSwipeableViewPager>(R.id.quiz_viewpager)
        tvTime = quizStaticView?.findViewById<QuizCountDownTime>(R.id.quiz_time)
        quizAudioView = quizStaticView?.findViewById<QuizAudioView>(R.id.quiz_sound_bar_layout)
        quizBottomBar = quizStaticView?.findViewById<BaseBottomBar>(R.id.quiz_bottom_bar_layout)
        quizReportView = quizStaticView?.findViewById<BaseReportView>(R.id.quiz_report_view)
        floatAnswerLayout = quizStaticView?.findViewById<CardView>(R.id.quiz_floating_answer_layout)
        floatAnswerView = quizStaticView?.findViewById<BaseAnswerView>(R.id.quiz_floating_answer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
