package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.edu.android.exam.span.InputBlankSpan
import com.edu.android.exam.api.QuestionNode

/**
 * The edit field laid over one blank of a fill-in question: it shows the blank's answer and
 * writes what is typed back into the question node under the blank's id.
 */
class FillingEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var watcher: TextWatcher? = null

    init {
        setSingleLine()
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
