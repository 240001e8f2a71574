/*
 * Shows the answer options of a quiz inside the pager view and records the learner's choice.
 * initView inflates the options layout into the operation container. showPage then fills
 * optionLayout for the current question: it reuses existing child TextViews, removes extra ones
 * and inflates missing ones, or hides the layout when a quiz report exists. A click on an option
 * goes through OptionClickListener to onSelectionChanged. That method highlights the chosen child
 * and writes the 1-based option number to the matching question's resultCode, which lets showPage
 * restore the highlight later.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizQuestion
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlinx.android.synthetic.main.courseware_layout_quiz_options.*
import org.jetbrains.anko.g

class KeynoteQuizView(
    context: Context,
    attrs: AttributeSet
) : AbsQuizView(context, attrs) {

    /**
     * Passes a click on the option at a 0-based position to onSelectionChanged as a 1-based
     * number; for example, position 2 becomes option 3.
     */
    class OptionClickListener(
        private val position: Int,
        private val keynoteView: KeynoteQuizView,
        private val question: QuizQuestion
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // When PatchProxy.isSupport reports a redirect for this method, the call goes through
            // PatchProxy.accessDispatch and the body below is skipped; every overridden method in
            // this class starts with the same guard.
            if (PatchProxy.isSupport(
                    arrayOf(v),
                    this,
                    changeQuickRedirect,
                    false,
                    15885,
                    arrayOf(View::class.java),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf(v),
                    this,
                    changeQuickRedirect,
                    false,
                    15885,
                    arrayOf(View::class.java),
                    Void.TYPE
                )
                return
            }
            keynoteView.onSelectionChanged(position + 1)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    override fun initView() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                15880,
                emptyArray<Class<*>>(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                15880,
                emptyArray<Class<*>>(),
                Void.TYPE
            )
            return
        }
        super.initView()

        // The options layout is attached to operationContainer; optionLayout, which showPage and
        // onSelectionChanged use, is a view from this layout.
        View.inflate(context, R.layout.courseware_layout_quiz_options, operationContainer as ViewGroup)
    }

    override // com.edu.classroom.quiz.ui.widget.AbsQuizView
    fun showPage(i: Int) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                15881,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                15881,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
            return
        }
        // Nothing is drawn until quizInfo is set, and super.showPage is skipped as well.
        quizInfo ?: return
        super.showPage(i)
        // Holds option labels for type "1" or drawable resource ids for type "43"; any other type
        // leaves it empty, and then the removal below strips every option view.
        val arrayList = ArrayList<Any>()
        if (this.quizReport == null) {
            val question: QuizQuestion = pageAdapter.getQuestion(i)
            if ("1" == question.questionType) {
                question.optionMap?.let {
                    arrayList.addAll(it.keys)
                }
            } else if ("43" == question.questionType) {
                // true/false question: options are shown as drawables
                arrayList.add(Integer.valueOf(R.drawable.courseware_option_true))
                arrayList.add(Integer.valueOf(R.drawable.courseware_option_false))
            }
            optionLayout.visibility = View.VISIBLE
            // This is the index of the last child, not the count. For example, 5 children and 3
            // options give 4, so the loop removes index 4, then index 3, and stops at 3, leaving 3
            // views; when there are fewer children than options, nothing is removed.
            val childCount: Int = optionLayout.childCount - 1
            // remove option views beyond the number of options of this question
            if (childCount >= arrayList.size) {
                var it = childCount
                while (true) {
                    optionLayout.removeViewAt(it)
                    if (it == arrayList.size) {
                        break
                    }
                    it--
                }
            }
            for ((it, next) in arrayList.withIndex()) {
                val optionNumber = it + 1
                // getChildAt returns null past the last child, so missing option views are created
                // here; reused views keep the listener made for the same index.
                var childAt: TextView? = optionLayout.getChildAt(it) as TextView?
                if (childAt == null) {
                    childAt = LayoutInflater.from(context)
                        .inflate(R.layout.courseware_view_keynote_option, optionLayout, false) as TextView
                    childAt.setOnClickListener(OptionClickListener(it, this, question))
                    optionLayout.addView(childAt)
                }
                if ("1" == question.questionType) {
                    childAt.setTextColor(resources.getColorStateList(R.color.courseware_keynote_option_text_color))
                    childAt.text = next as String
                    // Clears any drawable left from a type "43" question shown earlier, because
                    // child views are reused across pages.
                    childAt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else if ("43" == question.questionType) {
                    childAt.text = ""
                    childAt.setCompoundDrawablesWithIntrinsicBounds(next as Int, 0, 0, 0)
                    childAt.setPadding(g.a(context, 10), g.a(context, 4), g.a(context, 10), g.a(context, 4))
                }
                // resultCode holds a 1-based option number, so a saved answer is highlighted again
                // when the page is revisited.
                childAt.isSelected = optionNumber == question.resultCode
            }
            return
        }
        // With a quiz report the options are hidden but still take up their space in the layout.
        optionLayout.visibility = View.INVISIBLE
    }

    override // com.edu.classroom.quiz.ui.widget.AbsQuizView
    fun onSelectionChanged(i: Int) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                15882,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                15882,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
            return
        }
        // Ignores selections while quizInfo is missing, and also once a report exists unless
        // playback is set.
        if (!this.playback && this.quizReport != null || quizInfo == null) {
            return
        }
        super.onSelectionChanged(i)
        val childCount: Int = optionLayout.childCount
        for (it in 0 until childCount) {
            // i is 1-based here: with i = 2 only the second child is selected, and an i outside
            // 1..childCount clears every highlight.
            optionLayout.getChildAt(it).isSelected = it + 1 == i
        }
        // store the answer on the question currently shown in the pager
        val question: QuizQuestion? = quizInfo?.questionList?.firstOrNull {
            it.questionId == pageAdapter.getQuestion(viewPager.currentItem).questionId
        }
        question?.resultCode = i
        // A new choice marks the quiz as not submitted, both on the view and on quizInfo.
        submitted = false
        quizInfo?.submitted = submitted
    }

    override // com.edu.classroom.quiz.ui.widget.AbsQuizView
    fun getQuizRenderMode(): Int {
        return 1
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
