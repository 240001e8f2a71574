/*
 * Renders tappable options for a quiz question inside courseware, on top of the page and
 * submission state of AbsQuizView. initView inflates an options row into operationContainer.
 * showPage fills that row for the current page by reusing or inflating child TextViews, and each
 * child's click runs selectOption, which records one answer key on the question. Views are looked
 * up by id through a cache in findOptionView.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import org.jetbrains.anko.dip

/**
 * 课件内的选择题
 */
class KeynoteQuizView(
    context: Context,
    attrs: AttributeSet
) : AbsQuizView(context, attrs) {

    /**
     * Lazily created id-to-view cache, used only by findOptionView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override val quizRenderMode: Int
        get() = 1

    override fun initView() {
        super.initView()
        // Attaches the options layout to operationContainer; every later optionLayout lookup
        // depends on it being inflated here.
        inflate(context, R.layout.classroom_courseware_layout_quiz_options, operationContainer as ViewGroup)
    }

    override fun showPage(position: Int) {
        if (quizInfo == null) {
            return
        }
        super.showPage(position)
        val optionList = mutableListOf<Pair<String, Any?>>()
        // INVISIBLE keeps the row's space and leaves its children in place for reuse on later
        // pages.
        if (isSubmitted) {
            (findOptionView(R.id.optionLayout) as LinearLayout).visibility = View.INVISIBLE
            return
        }
        val info = pageAdapter.getItemData(position)
        if (info == null) {
            return
        }
        // Type "1" labels options with the keys of the options map, and type "43" uses the fixed
        // keys "1" and "0" with drawables. Other types leave the list empty, so every child is
        // removed.
        if ("1" == info.questionType) {
            // 选择题
            info.options?.let {
                optionList.addAll(it.keys.map { key -> key to it[key] })
            }
        } else if ("43" == info.questionType) {
            // 判断题
            optionList.add("1" to R.drawable.classroom_courseware_option_true)
            optionList.add("0" to R.drawable.classroom_courseware_option_false)
        }
        (findOptionView(R.id.optionLayout) as LinearLayout).visibility = View.VISIBLE
        // Drops surplus children from the end; e.g. 4 children and 2 options removes indices 3 and
        // 2, and with fewer children than options nothing is removed.
        for (index in (findOptionView(R.id.optionLayout) as LinearLayout).childCount - 1 downTo optionList.size) {
            (findOptionView(R.id.optionLayout) as LinearLayout).removeViewAt(index)
        }
        for (index in optionList.indices) {
            val option = optionList[index]
            // Reuses the child at the same index or inflates and appends a new one, so the child
            // index matches the index passed to selectOption.
            val textView = (findOptionView(R.id.optionLayout) as LinearLayout).getChildAt(index) as TextView?
                ?: LayoutInflater.from(context).inflate(
                    R.layout.classroom_courseware_view_keynote_option,
                    (findOptionView(R.id.optionLayout) as LinearLayout),
                    false
                ).also {
                    (findOptionView(R.id.optionLayout) as LinearLayout).addView(it)
                } as TextView
            textView.setOnClickListener { selectOption(index, info, option.first) }
            if ("1" == info.questionType) {
                textView.setTextColor(
                    resources.getColorStateList(R.color.classroom_courseware_keynote_option_text_color)
                )
                textView.text = option.first
                textView.tag = option.first
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else if ("43" == info.questionType) {
                textView.text = ""
                textView.tag = option.first
                textView.setCompoundDrawablesWithIntrinsicBounds(option.second as Int, 0, 0, 0)
                textView.setPadding(
                    context.dip(10),
                    context.dip(4),
                    context.dip(10),
                    context.dip(4)
                )
            }
            // Selection is restored from the stored answer keys, so a revisited page shows the
            // earlier choice.
            textView.isSelected = info.answerKeys?.contains(option.first) == true
        }
    }

    private fun selectOption(index: Int, info: QuizQuestionInfo?, key: String?) {
        if (!playbackMode && isSubmitted) {
            return
        }
        quizInfo ?: return
        // Single choice: only the tapped child stays selected, and the answer keys are replaced by
        // that one key.
        for (i in 0 until (findOptionView(R.id.optionLayout) as LinearLayout).childCount) {
            val selected = i == index
            (findOptionView(R.id.optionLayout) as LinearLayout).getChildAt(i).isSelected = selected
        }
        info?.answerKeys?.clear()
        info?.addAnswerKey(key)
    }

    fun findOptionView(id: Int): View? {
        if(viewCache == null){
            viewCache = hashMapOf()
        }
        // A cached null is treated as a miss, so a missing view is looked up again on the next
        // call.
        var view = viewCache!![id]
        if(view == null){
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
