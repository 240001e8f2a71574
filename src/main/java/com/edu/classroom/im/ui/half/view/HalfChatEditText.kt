/*
 * A FrameLayout that inflates an input layout holding an EditText and a counter TextView, and
 * keeps the counter showing "length/limit" next to the last line of typed text. Each constructor
 * inflates the layout, sets the hint and IME flags, attaches a TextWatcher whose afterTextChanged
 * calls refreshAll, and pins the counter top-right inside the edit text's padding. The
 * constructors that take attributes then read styled values, whose setters push them into both
 * children. refreshAll first rewrites the count and then moves the counter down a line when the
 * last line of text leaves too little room for it.
 */
package com.edu.classroom.im.ui.half.view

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
import androidx.core.view.updateLayoutParams
import com.edu.android.daliketang.R

class HalfChatEditText : FrameLayout {

    /**
     * The lookup runs once and its result is cached, so the first read must come after initView
     * has inflated the layout.
     */
    private val editTextLazy = lazy {
        findViewById<EditText>(R.id.half_input_et)
    }

    private val textViewLazy = lazy {
        findViewById<TextView>(R.id.half_input_limit)
    }

    val editText: EditText get() = editTextLazy.value

    val textView: TextView get() = textViewLazy.value


    /**
     * The setter applies the same size, in scaled pixels, to both the input and the counter;
     * reading returns only the last value set.
     */
    var textSize: Float = 0f
        set(value) {
            field = value
            editText.textSize = value
            textView.textSize = value
        }

    /**
     * The setter rewrites the counter and swaps in a new LengthFilter without stacking it on an
     * older one. It is called only from initAttributes, so the context-only constructor adds no
     * length filter and its counter starts as "0/0" in red.
     */
    var inputLimit: Int = 0
        set(value) {
            field = value
            updateCount()
            editText.replaceFilter(InputFilter.LengthFilter(value))
        }

    /**
     * Affects only the typed text, not the counter.
     */
    var editTextColor: Int = Color.BLACK
        set(value) {
            field = value
            editText.setTextColor(value)
        }

    /**
     * Colors the counter, not the hint. updateCount overwrites the color with gray or red on every
     * text change, so this value shows only until the first edit.
     */
    var hintTextColor: Int = Color.RED
        set(value) {
            field = value
            textView.setTextColor(value)
        }

    constructor(context: Context) : super(context) {
        initView()
        editText.hint = context.getString(R.string.im_default_msg)
        // These flags stop the keyboard from switching to a fullscreen extract editor, so text is
        // edited in this view.
        editText.imeOptions =
            EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshAll()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        textView.let {
            // Replaces the layout params from the inflated layout. Each counter margin is the edit
            // text's padding plus its margin on that side: paddingLeft 12 and leftMargin 4 give a
            // left margin of 16. The counter therefore sits inside the text area.
            it.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    editText.run { paddingLeft + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) },
                    editText.run { paddingTop + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) },
                    editText.run { paddingRight + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) },
                    editText.run { paddingBottom + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) }
                )
                gravity = Gravity.TOP or Gravity.RIGHT
            }
        }
        // Shows the count before any typing, as "0/0" here because the limit is still 0.
        updateCount()
    }

    /**
     * Same setup as the context-only constructor, then reads XML attributes last so their setters
     * act on views that are already configured.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        editText.hint = context.getString(R.string.im_default_msg)
        editText.imeOptions =
            EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshAll()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        textView.let {
            it.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    editText.run { paddingLeft + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) },
                    editText.run { paddingTop + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) },
                    editText.run { paddingRight + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) },
                    editText.run { paddingBottom + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) }
                )
                gravity = Gravity.TOP or Gravity.RIGHT
            }
        }
        updateCount()
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
        editText.hint = context.getString(R.string.im_default_msg)
        editText.imeOptions =
            EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshAll()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        textView.let {
            it.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    editText.run { paddingLeft + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) },
                    editText.run { paddingTop + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) },
                    editText.run { paddingRight + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) },
                    editText.run { paddingBottom + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) }
                )
                gravity = Gravity.TOP or Gravity.RIGHT
            }
        }
        updateCount()
        initAttributes(context, attrs)
    }

    /**
     * The four-argument FrameLayout constructor exists only on API 21 and above.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
        editText.hint = context.getString(R.string.im_default_msg)
        editText.imeOptions =
            EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshAll()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        textView.let {
            it.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    editText.run { paddingLeft + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) },
                    editText.run { paddingTop + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) },
                    editText.run { paddingRight + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) },
                    editText.run { paddingBottom + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) }
                )
                gravity = Gravity.TOP or Gravity.RIGHT
            }
        }
        updateCount()
        initAttributes(context, attrs)
    }

    private fun initView() {
        // Attaching to this makes the inflated children part of this layout, which the lazy
        // findViewById lookups rely on.
        LayoutInflater.from(context).inflate(R.layout.half_im_input_edittext, this, true)
    }

    /**
     * Defaults are 14f text size, a limit of 20, black text and a red counter. inputLimit is set
     * before hintTextColor, so the counter's first color comes from hintTextColor and not from
     * updateCount.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.HalfChatEditText
        )
        textSize = ta.getFloat(R.styleable.HalfChatEditText_textSizeF, 14f)
        inputLimit = ta.getInt(R.styleable.HalfChatEditText_limit, 20)
        editTextColor = ta.getColor(R.styleable.HalfChatEditText_editTextColor, Color.BLACK)
        hintTextColor = ta.getColor(R.styleable.HalfChatEditText_hintTestColor, Color.RED)
        // The TypedArray must not be touched after recycle.
        ta.recycle()
    }


    /**
     * Posting defers the change until the edit text's message queue runs, when it has usually been
     * measured and laid out. The TextWatcher also fires refreshAll, so refreshAll runs twice here.
     */
    fun setText(content: String) {
        editText.post {
            editText.setText(content)
            refreshAll()
        }
    }

    private fun refreshAll() {
        updateCount()
        updateTopMargin()
    }

    private fun updateCount() {
        // A null text counts as 0.
        val length = editText.text?.length ?: 0
        textView.text = "$length/$inputLimit"
        // With a limit of 20, "19/20" is gray and "20/20" is red; any length other than the limit
        // is gray.
        if (length != inputLimit) {
            textView.setTextColor(Color.parseColor("#999999"))
        } else {
            textView.setTextColor(Color.RED)
        }
    }


    private fun updateTopMargin() {
        // 计数放在最后一行文字的右侧；放不下时移到下一行
        val currentLocation = if (editText.lineCount - 1 >= 0) editText.lineCount - 1 else 0
        val editTextWidth = editText.measuredWidth
        // Right edge of the last line's text: its width plus the edit text's left padding plus the
        // counter's right padding.
        val textX =
            (editText.layout?.getLineMax(currentLocation) ?: 0f) + editText.paddingLeft + textView.paddingRight
        // Full horizontal space the counter needs, counting padding and left and right margins.
        val textWidth =
            textView.width + textView.paddingLeft + textView.paddingRight + ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
        // Example: width 600 and textX 480 leave 120, which is less than a textWidth of 140, so
        // the counter drops below the last line; with a textWidth of 100 it stays on that line.
        if (editTextWidth - textX < textWidth) {
            textView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Uses the top of the line after the last one, a line that need not exist yet.
                topMargin = editText.getLineTop(currentLocation + 1)
            }
        } else {
            textView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = editText.getLineTop(currentLocation)
            }
        }
    }

    private fun EditText.getLineTop(line: Int): Int {
        return line * this.lineHeight + this.paddingTop + ((this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
    }


    /**
     * Reads and writes the class's editText property. It drops every filter of the same class as
     * the new one, so at most one LengthFilter stays, keeps the other filters in order and appends
     * the new one last. A null filter array starts from an empty list.
     */
    private fun <T : InputFilter> EditText.replaceFilter(filter: T) {
        val list = editText.filters?.filter {
            it::class.java != filter::class.java
        }?.toMutableList() ?: mutableListOf()
        list.add(filter)
        editText.filters = list.toTypedArray()
    }
}
