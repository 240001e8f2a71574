/*
 * Wraps an inflated EditText and a small counter TextView into one input view that shows
 * "typed/limit" and keeps the counter placed just after the last line of text. Each constructor
 * inflates the layout, then adds a TextWatcher so every edit runs refresh. refresh rewrites the
 * counter text and color, then recomputes the counter's top margin from the EditText's line
 * layout. The inputLimit setter both updates the counter and swaps in a LengthFilter, so the limit
 * shown and the limit enforced come from one value. Styled attributes are applied through the
 * property setters, after the layout is inflated.
 */
package edu.jalbelia.classroom.im.ui.half.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import kotlin.math.max

class HalfChatEditText : FrameLayout {
    /**
     * The lookups are lazy and cache their first result, so they must first be read after initView
     * has inflated the layout. The property initial values below are plain field assignments that
     * don't run the setters, so nothing touches these views before inflation.
     */
    private val editTextLazy = lazy { findViewById<EditText>(R.id.half_input_et) }
    private val textViewLazy = lazy { findViewById<TextView>(R.id.half_input_limit) }

    /**
     * Applied to both the input and the counter so they share one size. TextView.textSize is set
     * in scaled pixels.
     */
    var textSize: Float = 0F
        set(value) {
            field = value
            editText.textSize = value
            textView.textSize = value
        }

    /**
     * The one-argument constructor reads no attributes, so the limit stays 0 and the label reads
     * "0/0" until a caller sets it.
     */
    var inputLimit: Int = 0
        set(value) {
            field = value
            updateCounter()
            // addInputFilter first drops any earlier LengthFilter, so setting the limit again
            // replaces the filter instead of stacking another one.
            editText.addInputFilter(InputFilter.LengthFilter(value))
        }

    var editTextColor: Int = Color.BLACK
        set(value) {
            field = value
            editText.setTextColor(value)
        }

    var hintTextColor = Color.RED
        set(value) {
            field = value
            textView.setTextColor(value)
        }

    constructor(context: Context) : super(context) {
        initView()
        editText.apply {
            hint = context.getString(R.string.classroom_im_default_msg)
            // These flags keep the soft keyboard from switching to a full-screen extract editor,
            // so this view stays visible while typing.
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
            addTextChangedListener(object : TextWatcher {
                // Runs after every edit, including the one made by setText(content), so the
                // counter's text and position follow the text.
                override fun afterTextChanged(editable: Editable?) = refresh()

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        // Insets the counter from the top-right corner by the EditText's padding plus its margin
        // on each side, so it lines up with the text area. For example, paddingTop 8 and topMargin
        // 4 give a top margin of 12. updateTextViewMargin later replaces only the top margin.
        textView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(editText.paddingLeft +
                    ((editText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0), editText.paddingTop +
                    ((editText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0), editText.paddingRight +
                    ((editText.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0), editText.paddingBottom +
                    ((editText.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0))
            gravity = Gravity.TOP or Gravity.RIGHT
        }
        // Draws the initial label from the still-empty text before any attributes are read.
        updateCounter()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initView()
        editText.apply {
            hint = context.getString(R.string.classroom_im_default_msg)
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) = refresh()

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        textView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(editText.paddingLeft +
                    ((editText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0), editText.paddingTop +
                    ((editText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0), editText.paddingRight +
                    ((editText.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0), editText.paddingBottom +
                    ((editText.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0))
            gravity = Gravity.TOP or Gravity.RIGHT
        }
        updateCounter()
        // Runs last so the attribute values go through the setters against views that are already
        // inflated and wired.
        readAttributes(context, set)
    }

    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        initView()
        editText.apply {
            hint = context.getString(R.string.classroom_im_default_msg)
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) = refresh()

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        textView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(editText.paddingLeft +
                    ((editText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0), editText.paddingTop +
                    ((editText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0), editText.paddingRight +
                    ((editText.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0), editText.paddingBottom +
                    ((editText.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0))
            gravity = Gravity.TOP or Gravity.RIGHT
        }
        updateCounter()
        readAttributes(context, set)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, set: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, set, defStyle, defStyleRes) {
        initView()
        editText.apply {
            hint = context.getString(R.string.classroom_im_default_msg)
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) = refresh()

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        textView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(editText.paddingLeft +
                    ((editText.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0), editText.paddingTop +
                    ((editText.layoutParams as? MarginLayoutParams)?.topMargin ?: 0), editText.paddingRight +
                    ((editText.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0), editText.paddingBottom +
                    ((editText.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0))
            gravity = Gravity.TOP or Gravity.RIGHT
        }
        updateCounter()
        readAttributes(context, set)
    }

    /**
     * attachToRoot is true, so the inflated children become children of this FrameLayout, which
     * the lazy lookups then search.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_input_edittext, this, true)
    }

    /**
     * These are the defaults when an attribute is absent: size 14, limit 20, black text, red for
     * hintTextColor. Each assignment goes through its setter, so the limit set here also installs
     * the LengthFilter. The typed array is recycled only after all values are read.
     */
    private fun readAttributes(context: Context, set: AttributeSet?) {
        val array = context.obtainStyledAttributes(set, R.styleable.HalfChatEditText)
        textSize = array.getFloat(R.styleable.HalfChatEditText_textSizeF, 14F)
        inputLimit = array.getInt(R.styleable.HalfChatEditText_limit, 20)
        editTextColor = array.getColor(R.styleable.HalfChatEditText_editTextColor, Color.BLACK)
        hintTextColor = array.getColor(R.styleable.HalfChatEditText_hintTestColor, Color.RED)
        array.recycle()
    }

    fun setText(content: String) {
        // The change is queued on the EditText's message queue, so the text changes after this
        // call returns; refresh runs in the same queued step.
        editText.post {
            editText.setText(content)
            refresh()
        }
    }

    /**
     * Both steps read the current text: the label uses its length and the position uses the
     * EditText's line layout.
     */
    private fun refresh() {
        updateCounter()
        updateTextViewMargin()
    }

    /**
     * A null text counts as length 0.
     */
    private fun updateCounter() {
        val length = editText.text?.length ?: 0
        textView.text = "$length/$inputLimit"
        // The label is red only when the length exactly equals the limit, and grey otherwise. With
        // a limit of 20, 20 chars give "20/20" in red and 5 chars give "5/20" in grey.
        if (length != inputLimit) {
            textView.setTextColor(Color.parseColor("#999999"))
        } else {
            textView.setTextColor(Color.RED)
        }
    }

    /**
     * Picks the last text line or the line below it for the counter's top margin, depending on
     * whether the counter fits in the width left after the last line's text.
     */
    private fun updateTextViewMargin() {
        // Holds the EditText's measured width, which is 0 before the first measure pass.
        val editTextPaddingRight = editText.measuredWidth
        // Index of the last line, clamped to 0 when lineCount is 0.
        val lineNum = max(editText.lineCount - 1, 0) //最后一行是面板中的第n行
        // X position where the last line's text ends, plus the counter's right padding; falls back
        // to paddingLeft alone when layout is null.
        val lineEndX = editText.paddingLeft + (editText.layout?.getLineMax(lineNum) ?: 0F) + textView.paddingRight // 底部文本实际占用宽度
        val editTextTextviewWidth = textView.paddingLeft + textView.width + textView.paddingRight
        val editTextMarginLeft = (textView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
        val editTextMarginRight = (textView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
        // Width 600 and lineEndX 520 leave 80. If the counter plus its margins needs 90, it moves
        // down a line; if it needs 70, it stays on the last line.
        val actualUseMargin = if (editTextPaddingRight - lineEndX < editTextTextviewWidth + editTextMarginLeft + editTextMarginRight) {
            //如果剩余宽度足够放下底部输入数字->第一行最后，不够->下一行
            (textView.layoutParams as MarginLayoutParams).apply {
                // Top of the line after the last one, so the counter drops below the text.
                topMargin = computeLineTop(editText, lineNum + 1) // 第index行结束处的Y轴坐标
            }
        } else {
            (textView.layoutParams as MarginLayoutParams).apply {
                // Same row as the last text line.
                topMargin = computeLineTop(editText, lineNum)
            }
        }
        // Reassigning the mutated params makes the view request a new layout, so the new margin
        // takes effect.
        textView.layoutParams = actualUseMargin
    }

    /**
     * Y of line index within this FrameLayout: the EditText's top margin plus its top padding plus
     * index times lineHeight. Margin 0, padding 10, lineHeight 40 and index 2 give 90.
     */
    private fun computeLineTop(text: EditText, index: Int) = ((text.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
            text.paddingTop + index * text.lineHeight

    /**
     * Removes filters of exactly the new filter's class, then appends the new one; other filters
     * keep their order. [LengthFilter(20), AllCaps] with LengthFilter(30) becomes [AllCaps,
     * LengthFilter(30)]. A null filters array is treated as empty.
     */
    private fun <T : InputFilter> EditText.addInputFilter(filter: T) {
        editText.filters = (editText.filters?.filterNot {
            it.javaClass == filter.javaClass
        }?.toMutableList() ?: mutableListOf()).apply { add(filter) }.toTypedArray()
    }

    /**
     * Lets callers reach the inner views; the first read runs the lazy lookup.
     */
    val editText: EditText get() = editTextLazy.value
    val textView: TextView get() = textViewLazy.value
}
