package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.edu.android.exam.span.InputBlankSpan
import com.edu.android.exam.api.QuestionNode
import org.jetbrains.anko.dip

/**
 * The edit field laid over one blank of a fill-in question: it shows the blank's answer and
 * writes what is typed back into the question node under the blank's id.
 */
class FillingEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var watcher: TextWatcher? = null

    init {
        setSingleLine()
        // The blank's box, which InputBlankSpan.attachEditText reserves in the text from the field's
        // maximum size: as wide and high as the blank it draws for a shown answer (64dp by 28dp).
        maxWidth = dip(64)
        minWidth = maxWidth
        maxHeight = dip(28)
        minHeight = maxHeight
        setPadding(dip(4), 0, dip(4), 0)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The view holding the fields adds it as it is; the span moves it by its margins.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bindSpan(span: InputBlankSpan, questionNode: QuestionNode) {
        watcher?.let { removeTextChangedListener(it) }
        span.attachEditText(this)
        setText(questionNode.getOptionText(span.blankId))
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                questionNode.setOptionText(span.blankId, s?.toString() ?: "")
            }
        }
        addTextChangedListener(watcher)
    }
}
