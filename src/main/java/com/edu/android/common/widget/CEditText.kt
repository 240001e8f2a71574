/*
 * Wraps an inflated EditText with a word-count label, applying hint, colors, text size, line
 * spacing and a length limit read from XML attributes at construction. The view registers itself
 * as the EditText's TextWatcher, so every edit refreshes the count label and then forwards the new
 * text to the optional TextChangeListener. Most methods first pass their arguments to
 * PatchProxy.proxy, and when the returned result reports isSupported they return that result
 * instead of running their own body.
 */
package com.edu.android.common.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlinx.android.synthetic.main.common_view_edittext.view.*

class CEditText @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attributeSet, defStyleAttr), TextWatcher {
    companion object {
        /**
         * Shared by every instance; each PatchProxy.proxy call in this class passes it along with
         * its own number.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var textChangeListener: TextChangeListener? = null
    // Upper length enforced by the LengthFilter and shown in the counter; it is 150 unless the max
    // attribute or setMaxCount changes it.
    private var maxCount = 150
    // These appearance values are applied to the EditText only once in init, so assigning them
    // afterwards does not restyle it.
    var textSize = 12
    var textColor = Color.parseColor("#1E1E1E")
    var hintTextColor = Color.parseColor("#999999")
    var hintText: String? = null
    var lineSpace: Float = 0f

    init {
        // Without XML attributes, the field defaults above are used unchanged.
        attributeSet?.let {
            val typeArray =
                context.theme.obtainStyledAttributes(attributeSet, R.styleable.CEditText, 0, 0)
            try {
                hintText = typeArray.getString(R.styleable.CEditText_hintText)
                maxCount = typeArray.getInt(R.styleable.CEditText_max, 150)
                textSize = typeArray.getInt(R.styleable.CEditText_textSize, textSize)
                textColor = typeArray.getColor(R.styleable.CEditText_textColor, textColor)
                hintTextColor =
                    typeArray.getColor(R.styleable.CEditText_hintTextColor, hintTextColor)
                lineSpace = typeArray.getFloat(R.styleable.CEditText_lineSpace, lineSpace)
            } catch (e: Exception) {
            } finally {
                // The TypedArray is recycled in finally, so it is released even when a read
                // throws, since the catch swallows the exception.
                typeArray.recycle()
            }
        }
        // Attribute values are read before inflation; the editText and word_count views used below
        // exist only after this call.
        inflate(context, R.layout.common_view_edittext, this)
        if (hintText != null) {
            editText.hint = hintText
        }
        editText.setHintTextColor(hintTextColor)
        editText.setTextColor(textColor)
        // setTextSize(Float) interprets the number in sp, so a textSize of 12 gives 12sp.
        editText.setTextSize(textSize.toFloat())
        if (lineSpace > 0) {
            editText.setLineSpacing(lineSpace, 1f)
        }
        // A LengthFilter also cuts text set through setText, so both typed and assigned text are
        // limited to maxCount characters.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxCount))
        editText.addTextChangedListener(this)
        // While the text can scroll, keep the parent from taking the touch events
        editText?.setOnTouchListener { v, event ->
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(v, event),
                this, changeQuickRedirect, false, 2280
            )
            if (result.isSupported) {
                result.result as Boolean
            } else {
                run {
                    // Scrolling in either direction means the content is taller than the box; only
                    // then is the parent blocked, and ACTION_UP releases it again so later
                    // gestures reach the parent.
                    if (editText.canScrollVertically(1) || editText.canScrollVertically(-1)) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    // Returning false lets the EditText still process the event itself for cursor
                    // placement and scrolling.
                    false
                }
            }
        }
    }

    fun setOnTextChange(listener: TextChangeListener?) {
        textChangeListener = listener;
    }

    fun setMaxCount(count: Int) {
        // The filter array is replaced, so the new limit applies to the next edit; the counter
        // label keeps showing the old maximum until the text changes again.
        if (PatchProxy.proxy(arrayOf(count), this, changeQuickRedirect, false, 2271).isSupported)return
        maxCount = count;
        editText.filters = arrayOf(InputFilter.LengthFilter(count))
    }

    fun requestEditFocus() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2272).isSupported) return
        editText.requestFocus()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (PatchProxy.proxy(
                arrayOf(s, start, before, count),
                this,
                changeQuickRedirect,
                false,
                2273
            ).isSupported
        ) return
        // The counter shows the current length and the limit through the format string; for
        // example, 12 typed characters with the default limit pass 12 and 150. It is refreshed
        // before the listener is told.
        findViewById<TextView>(R.id.word_count).text = String.format(
            resources.getString(R.string.common_edit_text_count),
            s.toString().length,
            maxCount
        )
        textChangeListener?.onTextChange(s?.toString())
    }

    // Reads and writes the inner EditText directly; setting text fires onTextChanged, so the
    // counter and listener update too.
    var text: String
        get() {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2274)
            if (result.isSupported) {
                return result.result as String
            } else {
                return findViewById<EditText>(R.id.editText).text.toString()
            }
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2275).isSupported) return
            findViewById<EditText>(R.id.editText).setText(value)
        }

    fun hideWordCount() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2276).isSupported) return
        findViewById<TextView>(R.id.word_count).visibility = View.GONE
    }

    interface TextChangeListener {
        fun onTextChange(s: String?)
    }

    fun disableFocusableInTouchMode() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2277).isSupported) return
        // With this off, a tap in touch mode does not give the field focus.
        editText.isFocusableInTouchMode = false
    }
}
