/*
 * Supplies the base feedback fragment with its half-screen screen: onCreateView inflates
 * teach_half_classroom_feedback_layout, and each overridden view property looks up its widget by
 * id in that inflated view whenever it is read. onAttach resolves HalfFeedbackInjector through
 * ComponentFinder and injects this fragment before calling the base onAttach.
 */
package com.edu.classroom.feedback.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.widget.ButtonLoadingView

internal class HalfFeedbackFragment : FeedbackFragment() {
    /**
     * Each view getter returns null before onCreateView has run or after the view is destroyed,
     * because view is null then; nothing is cached, so every read searches the view hierarchy
     * again.
     */
    override val feedback_list: RecyclerView? get() {
        return view?.findViewById(R.id.feedback_listView)
    }

    override val etProblemInputView: TextView? get() {
        return view?.findViewById(R.id.etProblemInput)
    }

    override val etProblemCountView: TextView? get() {
        return view?.findViewById(R.id.etProblemCount)
    }

    override val problemInputGroupView: Group? get() {
        return view?.findViewById(R.id.problemInputGroup)
    }

    override val problemSubmitView: ImageView? get() {
        return view?.findViewById(R.id.problemSubmit)
    }

    override val submitLoading: ButtonLoadingView? get() {
        return view?.findViewById(R.id.submitLoadingView)
    }

    override val feedbackErrorText: TextView? get() {
        return view?.findViewById(R.id.feedback_error_text)
    }

    override val teachTextView: TextView? get() {
        return view?.findViewById(R.id.teach_textview)
    }

    override val maskView: View? get() {
        return view?.findViewById(R.id.feedback_mask)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(R.layout.teach_half_classroom_feedback_layout, container, false)
    }

    override fun onAttach(context: Context) {
        // Dependencies are injected before the base class attaches
        ComponentFinder.findComponent(HalfFeedbackInjector::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
