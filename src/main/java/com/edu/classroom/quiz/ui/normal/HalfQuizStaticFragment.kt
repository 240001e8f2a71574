/*
 * Builds the half-screen courseware quiz screen with the same flow as HalfGroupQuizStaticFragment,
 * but it is injected through HalfQuizStaticFragmentInjector and built from
 * half_courseware_quiz_fragment_layout. onAttach injects after super, and initView fills the
 * inherited view fields by id. Each override returns at once when PatchProxy reports that a
 * redirect handled the call.
 */
package com.edu.classroom.quiz.ui.normal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import com.edu.classroom.quiz.ui.normal.view.report.BaseReportView
import com.edu.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HalfQuizStaticFragment : BaseQuizStaticFragment() {
    override fun onAttach(context: Context) {
        // When the redirect handles the call, neither super.onAttach nor the injection runs.
        if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 37449).isSupported) {
            return
        }

        super.onAttach(context)
        ComponentFinder.findComponent<HalfQuizStaticFragmentInjector>(
            HalfQuizStaticFragmentInjector::class.java,
            this
        ).inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        if (PatchProxy.proxy(arrayOf<Any?>(inflater, container), this, changeQuickRedirect, false, 37450).isSupported) {
            return
        }

        quizStaticView = inflater.inflate(R.layout.half_courseware_quiz_fragment_layout, container, false)
        viewPager = quizStaticView?.findViewById<NonSwipeableViewPager>(R.id.quiz_viewpager)
        quizBottomBar = quizStaticView?.findViewById<BaseBottomBar>(R.id.quiz_bottom_bar_layout)
        quizReportView = quizStaticView?.findViewById<BaseReportView>(R.id.quiz_report_view)
        // This is a ConstraintLayout here, while QuizStaticFragment stores a CardView, so the
        // inherited field's type must accept both.
        floatAnswerLayout = quizStaticView?.findViewById<ConstraintLayout>(R.id.half_courseware_quiz_floating_answer_layout)
        floatAnswerView = quizStaticView?.findViewById<BaseAnswerView>(R.id.half_courseware_quiz_floating_answer)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 37453).isSupported) {
            return
        }

        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
