/*
 * Shows a structured question as LaTeX text and lays caller-supplied answer views over its answer
 * slots. bindQuestion formats the model into a string and calls setLaTexView, which installs a
 * parse interceptor on questionView. Every time the text is parsed, the interceptor sorts the
 * spans, numbers the answer slots in text order and calls bindAnswer for each slot. bindAnswer
 * builds a view once per index through the AnswerViewFactory, caches it, places it in a lazily
 * created container above questionView and passes it to the span. Answer views start invisible,
 * and a change in their size triggers a delayed re-render of the stored spannable.
 */
package com.edu.android.daliketang.photosearch.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.CharacterStyle
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.edu.android.daliketang.photosearch.R
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.QuestionFormatter
import com.edu.ev.latex.android.data.AnswerUnderlineType
import com.edu.ev.latex.android.data.AnswerViewData
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.StructQuestionModel
import com.edu.ev.latex.android.span.Alignment
import com.edu.ev.latex.android.span.AnswerImageSpan
import com.edu.ev.latex.android.span.AnswerSpan

class InteractiveQuestionView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * This is the first child added, so the answer container added later is drawn on top of it.
     */
    val questionView = LaTeXtView(context)
    /**
     * Holds the spans from the latest parse, in text order, so the style setters can update them;
     * it is cleared on every parse and on detach.
     */
    private val answerSpans = mutableListOf<ReplacementSpan>()
    /**
     * Keyed by answer index across all spans, where one AnswerImageSpan takes a whole range of
     * indices; entries outlive reparses so the same views are reused.
     */
    private val answerDataCache = SparseArray<AnswerViewData>()
    private var question: StructQuestionModel? = null
    private var answerProvider: AnswerViewFactory? = null
    /**
     * The last spannable the interceptor returned; the alignment setter and refreshRunnable
     * re-render it and do nothing while it is null.
     */
    private var contentSpannable: Spannable? = null

    //答案的View会被放到这里
    private var answerContainer: FrameLayout? = null

    private var questionString: String? = null

    /**
     * A value of 0 read from XML is stored as null, meaning unset.
     */
    var answerTextColor: Int? = null
    var answerTextSize: Float? = null

    /**
     * The setter changes only spans already collected; spans from later parses take the current
     * value from the interceptor.
     */
    var hasAnswerUnderline = false
        set(value) {
            field = value
            for (span in answerSpans) {
                if (span is AnswerSpan) {
                    span.showUnderline = value
                }
            }
            questionView.invalidate()
        }

    var answerUnderlineType: AnswerUnderlineType = AnswerUnderlineType.LINE
        set(value) {
            field = value
            for (span in answerSpans) {
                if (span is AnswerSpan) {
                    span.underlineType = value
                }
            }
            questionView.invalidate()
        }

    var alignment: Alignment = Alignment.CENTER
        set(value) {
            field = value
            // Before any text is bound, the value is only stored, and the interceptor applies it
            // later.
            val question = contentSpannable ?: return
            for (span in answerSpans) {
                if (span is AnswerSpan) {
                    span.alignment = value
                }
            }
            // Alignment changes layout, so the text is set again instead of just redrawn; that
            // reparse re-applies alignment and rebinds answers from the cache.
            questionView.setLaTeXText(question)
        }

    //答案区域的默认宽度
    var defaultAnswerWidth = 60 * context.resources.displayMetrics.density

    //内容额外的上下、左右边距
    var contentMarginVertical = 2f
    var contentMarginHorizontal = 2f

    /**
     * 是否是宽度wrap的，默认不是。
     */
    var widthWrapMode = false
        set(value) {
            field = value
            // This reads questionView.layoutParams, which exists only after addView in init has
            // run.
            questionView.setWidthWrapMode(value)

            //当前如果是wrap的，那么自身的宽度也得改为wrap，两者要保持统一
            if (value) {
                questionView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                questionView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

    init {
        // Attributes are read only when the view is inflated from XML; a view built in code keeps
        // the defaults.
        attributeSet?.let {
            val ta = context.obtainStyledAttributes(
                attributeSet, R.styleable.InteractiveQuestionView, 0, 0
            )

            // A color of 0 (fully transparent) counts as unset.
            ta.getColor(R.styleable.InteractiveQuestionView_iqv_answer_text_color, 0)
                .let { color ->
                    answerTextColor = if (color == 0) {
                        null
                    } else {
                        color
                    }
                }

            ta.getDimension(R.styleable.InteractiveQuestionView_iqv_answer_text_size, 0f)
                .let { size ->
                    answerTextSize = if (size == 0f) {
                        null
                    } else {
                        size
                    }
                }

            hasAnswerUnderline = ta.getBoolean(R.styleable.InteractiveQuestionView_iqv_has_under_line, false)

            // 0 maps to LINE, and any other value maps to DASHED_LINE.
            ta.getInt(R.styleable.InteractiveQuestionView_iqv_under_line_type, 0)
                .let { type ->
                    answerUnderlineType = if (type == 0) {
                        AnswerUnderlineType.LINE
                    } else {
                        AnswerUnderlineType.DASHED_LINE
                    }
                }

            defaultAnswerWidth = ta.getDimension(
                R.styleable.InteractiveQuestionView_iqv_answer_width,
                60 * context.resources.displayMetrics.density
            )

            contentMarginVertical = ta.getDimension(
                R.styleable.InteractiveQuestionView_iqv_content_vertical_margin, contentMarginVertical
            )

            contentMarginHorizontal = ta.getDimension(
                R.styleable.InteractiveQuestionView_iqv_content_horizontal_margin, contentMarginHorizontal
            )

            val textColor =
                ta.getColor(R.styleable.InteractiveQuestionView_iqv_text_color, Color.BLACK)

            val textSize = ta.getDimension(R.styleable.InteractiveQuestionView_iqv_text_size, 0f)

            val textStyle = ta.getInt(R.styleable.InteractiveQuestionView_iqv_text_style, 0)
            // A style of 0 gives the normal typeface.
            questionView.typeface = Typeface.defaultFromStyle(textStyle)
            questionView.setTextColor(textColor)
            // A size of 0 keeps the view's own text size; the unit is PX because getDimension
            // already returns pixels.
            if (textSize != 0f) {
                questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            ta.recycle()
        }
        addView(questionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * 绑定题目数据
     */
    fun bindQuestion(
        question: StructQuestionModel,
        showAnswers: Boolean,
        answerProvider: AnswerViewFactory?
    ) {
        this.question = question
        // This must be stored before the text is set, because the interceptor calls bindAnswer,
        // which reads the provider.
        this.answerProvider = answerProvider

        questionString = QuestionFormatter.format(question, showAnswers)
        questionString?.let {
            setLaTexView(it)
        }
    }

    private fun setLaTexView(questionString: String) {
        // Clears views and cache so the new question's index 0 does not reuse the old question's
        // view.
        answerContainer?.removeAllViews()
        answerDataCache.clear()

        //监听公式文本后续变化
        questionView.parseInterceptor = object : kotlin.jvm.functions.Function1<Spannable, Spannable> {
        override fun invoke(it: Spannable): Spannable {
            answerSpans.clear()
            val spans = it.getSpans(0, it.length, CharacterStyle::class.java)
            var answerIndex = 0
            // Sorting by start offset makes answer indices follow text position. For example, an
            // AnswerSpan, an image span with 3 regions and then another AnswerSpan get indices 0,
            // 1–3 and 4.
            if (spans.size > 1) {
                spans.sortWith(SpanStartComparator(it))
            }
            spans.forEach { span ->
                when (span) {
                    is AnswerSpan -> {
                        span.lineOffset = answerIndex
                        span.alignment = alignment
                        span.showLine = false
                        span.showUnderline = hasAnswerUnderline
                        span.underlineType = answerUnderlineType
                        answerSpans.add(span)
                        bindAnswer(
                            span,
                            answerIndex,
                            span.answerBean.id,
                            span.answerBean.uId,
                            span.answerBean.type
                        )

                        answerIndex++
                    }
                    is AnswerImageSpan -> {
                        span.startAnswerIndex = answerIndex
                        answerSpans.add(span)
                        val endIndex = answerIndex + span.getAnswerCount()
                        for (index in answerIndex until endIndex) {
                            // A region that returns null gets no view but still uses up its index.
                            span.getRegionAt(index)?.let { region ->
                                bindAnswer(
                                    span, index, region.id, region.userId, region.type
                                )
                            }
                        }
                        answerIndex += span.getAnswerCount()
                    }
                }
            }
            contentSpannable = it
            return it
        }
        }

        questionView.setLaTeXText(questionString)
    }

    /**
     * 对答案进行绑定，把provider返回的View交给对应的Span显示
     */
    private fun bindAnswer(
        span: CharacterStyle,
        index: Int,
        answer: String,
        userId: Long,
        type: Int
    ) {
        // A cache hit skips the provider. A null result is stored as null and reads back as a
        // miss, so the provider is asked again on the next parse.
        var answerData = answerDataCache[index]
        if (answerData == null) {
            answerData = createAnswerView(index, answer, userId, type, answerProvider)
            answerData?.let {
                // Removes any container child still tagged with this index before the new view is
                // added.
                removeAnswerView(index)
                attachAnswerView(it)
            }
            answerDataCache.put(index, answerData)
        }
        // Runs on cache hits too, so spans from a new parse receive the existing view.
        answerData?.let {
            when (span) {
                is AnswerSpan -> {
                    span.setViewData(it)
                }
                is AnswerImageSpan -> {
                    span.setAnswerView(index, it)
                }
            }
        }
    }

    private fun createAnswerView(
        index: Int, answer: String, userId: Long, type: Int, provider: AnswerViewFactory?
    ): AnswerViewData? {
        // Without a provider no views are made, and spans get no view data.
        if (provider == null) return null

        return provider.buildAnswerViewData(
            answer, userId, index, type
        )?.apply {
            // When the view's size changes, the text is re-rendered so the span can reserve the
            // new space; the view is shown once its tag_is_visible tag is true.
            view.get()?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (bottom - top != oldBottom - oldTop || right - left != oldRight - oldLeft) {
                    scheduleRefresh()
                }
                val isVisible = v.getTag(R.id.tag_is_visible)
                if (isVisible == true) {
                    v.visibility = View.VISIBLE
                }
            }
            // 首先先隐藏掉
            view.get()?.apply {
                // The index tag lets removeAnswerView find this view later.
                setTag(R.id.tag_answer_index, index)
                setTag(R.id.tag_is_visible, false)
                visibility = View.INVISIBLE
            }
        }
    }

    private val refreshRunnable = Runnable {
        contentSpannable?.let { questionView.setSpanText(it) }
    }

    /**
     * Each call cancels the pending refresh, so three layout changes within 50 ms cause a single
     * refresh 50 ms after the last one.
     */
    private fun scheduleRefresh() {
        //延时刷新，多次布局变化只刷新一次
        removeCallbacks(refreshRunnable)
        postDelayed(refreshRunnable, 50)
    }

    /**
     * 获取这道题的答案
     */
    fun getQuestionAnswers(): List<QuestionAnswerModel> {
        // Returns an empty list when no question has been bound.
        return question?.answers ?: emptyList()
    }

    public override fun onDetachedFromWindow() {
        // The question, cache and container are kept, but no new answer views are created until
        // bindQuestion supplies a provider again.
        answerSpans.clear()
        answerProvider = null
        super.onDetachedFromWindow()
    }


    private fun addToContainer(view: View, params: LayoutParams) {
        // The container is created on the first answer view, fills the whole view and sits above
        // questionView.
        if (answerContainer == null) {
            answerContainer = FrameLayout(context)
            addView(answerContainer!!, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        // This keeps a view that is already a child from being added to the container twice.
        if (!isInContainer(view)) {
            answerContainer!!.addView(view, params)
        }
    }

    private fun attachAnswerView(answerView: AnswerViewData) {
        // Exact size only when both width and height are nonzero; otherwise both dimensions wrap.
        val params = if (answerView.width != 0 && answerView.height != 0) {
            LayoutParams(answerView.width, answerView.height)
        } else {
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        // If the reference no longer returns a view, nothing is attached.
        answerView.view.get()?.let {
            addToContainer(it, params)
        }
    }

    private fun removeAnswerView(index: Int) {
        answerContainer?.let {
            // Removes only the first child with a matching tag.
            for (i in 0 until it.childCount) {
                val v = it.getChildAt(i)
                if (v.getTag(R.id.tag_answer_index) == index) {
                    it.removeView(v)
                    break
                }
            }
        }
    }

    private fun isInContainer(view: View): Boolean {
        // Needs answerContainer to be non-null; its only caller creates the container first. Views
        // are matched by reference equality.
        for (i in 0 until answerContainer!!.childCount) {
            val v = answerContainer!!.getChildAt(i)
            if (v == view) {
                return true
            }
        }
        return false
    }

}
