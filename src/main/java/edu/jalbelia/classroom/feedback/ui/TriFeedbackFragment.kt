/*
 * Supplies a FeedbackFragment with its layout, its views and its failure message. Each view
 * property looks up its widget in the inflated feedback layout on every access, so it yields null
 * before onCreateView and after the view is destroyed. Dependencies are injected in onAttach.
 */
package edu.jalbelia.classroom.feedback.ui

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

import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView

class TriFeedbackFragment : FeedbackFragment() {
    /**
     * These ids are looked up in classroom_teach_classroom_feedback_layout; an id that is not
     * found yields null rather than throwing.
     */
    override val feedback_list: RecyclerView?
        get() = view?.findViewById<RecyclerView>(R.id.feedback_listView)

    override val etProblemInputView: TextView?
        get() = view?.findViewById<TextView>(R.id.etProblemInput)

    override val etProblemCountView: TextView?
        get() = view?.findViewById<TextView>(R.id.etProblemCount)

    override val problemInputGroupView: Group?
        get() = view?.findViewById<Group>(R.id.problemInputGroup)

    override val problemSubmitView: ImageView?
        get() = view?.findViewById<ImageView>(R.id.problemSubmit)

    override val submitLoading: ButtonLoadingView?
        get() = view?.findViewById<ButtonLoadingView>(R.id.submitLoadingView)

    override val feedbackErrorText: TextView?
        get() = view?.findViewById<TextView>(R.id.feedback_error_text)

    override val teachTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.teach_textview)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.classroom_teach_classroom_feedback_layout, container, false)
    }
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are set before the base class's
        // attach logic runs.
        FragmentInjector.forFragment(ClassroomConfig::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun showMyToast() {
        // Shown after a failed submission; the text says the problem feedback failed to submit and
        // asks the user to retry.
        showToast("问题反馈提交失败，请重试")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
