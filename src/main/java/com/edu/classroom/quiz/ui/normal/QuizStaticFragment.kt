/*
 * Builds the full quiz screen. onAttach injects it through a QuizStaticFragmentInjector found by
 * ComponentFinder. initView inflates new_courseware_quiz_fragment_layout and binds seven inherited
 * fields, including the countdown timer and audio bar that the half-screen variants leave unset.
 * Each override is guarded by PatchProxy, so a redirect that reports the call handled replaces the
 * whole body.
 */
package com.edu.classroom.quiz.ui.normal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.normal.view.QuizCountDownTime
import com.edu.classroom.quiz.ui.normal.view.audio.QuizAudioView
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import com.edu.classroom.quiz.ui.normal.view.report.BaseReportView
import com.edu.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class QuizStaticFragment : BaseQuizStaticFragment() {
    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 37482).isSupported) {
            return
        }

        super.onAttach(context)
        // Injection happens after super.onAttach and before onCreate, so injected members are set
        // before any later lifecycle callback uses them.
        ComponentFinder.findComponent<QuizStaticFragmentInjector>(
            QuizStaticFragmentInjector::class.java,
            this
        ).inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        if (PatchProxy.proxy(arrayOf<Any?>(inflater, container), this, changeQuickRedirect, false, 37483).isSupported) {
            return
        }

        quizStaticView = inflater.inflate(R.layout.new_courseware_quiz_fragment_layout, container, false)
        viewPager = quizStaticView?.findViewById<NonSwipeableViewPager>(R.id.quiz_viewpager)
        // Only this variant binds tvTime and quizAudioView. In the half-screen fragments they keep
        // whatever value the base class gives them.
        tvTime = quizStaticView?.findViewById<QuizCountDownTime>(R.id.quiz_time)
        quizAudioView = quizStaticView?.findViewById<QuizAudioView>(R.id.quiz_sound_bar_layout)
        quizBottomBar = quizStaticView?.findViewById<BaseBottomBar>(R.id.quiz_bottom_bar_layout)
        quizReportView = quizStaticView?.findViewById<BaseReportView>(R.id.quiz_report_view)
        // The floating answer container is a CardView here, unlike the ConstraintLayout of the
        // half-screen layouts.
        floatAnswerLayout = quizStaticView?.findViewById<CardView>(R.id.quiz_floating_answer_layout)
        floatAnswerView = quizStaticView?.findViewById<BaseAnswerView>(R.id.quiz_floating_answer)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37486).isSupported) {
            return
        }

        // This only forwards to the base class, and it is skipped when the redirect handles the
        // call.
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
