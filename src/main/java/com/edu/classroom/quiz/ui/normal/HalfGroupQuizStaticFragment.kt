/*
 * Builds the half-group quiz screen. On attach it asks ComponentFinder for a HalfGroupQuizInjector
 * and injects itself. initView inflates half_group_quiz_fragment_layout and stores its view pager,
 * bottom bar, report view and floating answer views in fields inherited from
 * BaseQuizStaticFragment. Every override first offers the call to PatchProxy and returns early
 * when the redirect reports it handled, so the body and the super call are then skipped.
 */
package com.edu.classroom.quiz.ui.normal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.quiz.ui.injection.HalfGroupQuizInjector
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseAnswerView
import com.edu.classroom.quiz.ui.normal.view.bottombar.BaseBottomBar
import com.edu.classroom.quiz.ui.normal.view.report.BaseReportView
import com.edu.classroom.quiz.ui.normal.view.viewpager.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HalfGroupQuizStaticFragment : BaseQuizStaticFragment() {
    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any>(context), this, changeQuickRedirect, false, 37444
            ).isSupported
        ) {
            return
        }

        // super.onAttach runs before injection. Injecting here, ahead of onCreate, means injected
        // members are ready for every later lifecycle callback.
        super.onAttach(context)
        ComponentFinder.findComponent(
            HalfGroupQuizInjector::class.java, this
        ).inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(inflater, container), this,
                changeQuickRedirect, false, 37445
            ).isSupported
        ) {
            return
        }

        // attachToRoot is false, so the caller decides where the returned root is added.
        quizStaticView = inflater.inflate(
            R.layout.half_group_quiz_fragment_layout, container, false
        )
        viewPager = quizStaticView?.findViewById<NonSwipeableViewPager>(R.id.quiz_viewpager)
        quizBottomBar = quizStaticView?.findViewById<BaseBottomBar>(R.id.quiz_bottom_bar_layout)
        quizReportView = quizStaticView?.findViewById<BaseReportView>(R.id.quiz_report_view)
        // The floating answer container is looked up as a ConstraintLayout, and any id missing
        // from this layout leaves its field null.
        floatAnswerLayout = quizStaticView?.findViewById<ConstraintLayout>(R.id.half_courseware_quiz_floating_answer_layout)
        floatAnswerView = quizStaticView?.findViewById<BaseAnswerView>(R.id.half_courseware_quiz_floating_answer)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any>(), this,
                changeQuickRedirect, false, 37448
            ).isSupported
        ) {
            return
        }

        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
