/*
 * Draws a fill-in blank inside a line of text as a replacement span. It either paints a background
 * drawable with centred option text, or positions an attached EditText over the span's slot.
 * prepare or attachEditText sets the width and height first; getSize reports them to the text
 * layout, and draw uses them to centre the blank on the text. While a weakly held EditText is
 * still alive, draw only moves it by its margins. Otherwise, if prepare supplied a drawable, draw
 * paints the drawable and the text.
 */
package com.edu.android.exam.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.exam.api.R
import com.edu.android.exam.api.QuestionNode
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.lang.ref.WeakReference
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class InputBlankSpan(val blankId: Int) : ReplacementSpan() {
    private val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var editTextRef: WeakReference<EditText>? = null
    private var width: Int = 0
    private var height: Int = 0
    private var text = ""
    private var textWidth: Int = 0
    private var drawable: Drawable? = null

    fun setEditTextRef(editTextRef: WeakReference<EditText>?) {
        this.editTextRef = editTextRef
    }

    init {
        paint.textSize = textSize.toFloat()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        if (PatchProxy.proxy(arrayOf(canvas, text, start, end, x, top, y, bottom, paint), this, quickRedirect, false, 18539).isSupported) {
            return
        }
        val left = x.toInt()
        val metrics = paint.fontMetricsInt
        // Puts the blank's vertical centre on the text's centre, (ascent + descent) / 2 from the
        // baseline. With ascent -15, descent 4 and height 30, padding is -41 / 2 = -20.
        val padding = (metrics.ascent + metrics.descent - height) / 2
        val newTop = y + padding + verticalOffset
        if (editTextRef?.get() != null) {
            // An attached EditText is moved onto the span instead of drawing the blank
            val editText = editTextRef?.get()!!
            // Assumes the EditText sits in a parent whose layout params are MarginLayoutParams;
            // any other type makes this cast throw.
            val layout = editText.layoutParams as ViewGroup.MarginLayoutParams
            // draw runs on every frame, so layout is requested only when the position changes,
            // rather than on every draw.
            if (layout.leftMargin != left || layout.topMargin != newTop) {
                layout.leftMargin = left
                layout.topMargin = newTop
                editText.requestLayout()
            }
        } else if (drawable != null) {
            val l = left.toFloat()
            val t = newTop.toFloat()
            // prepare sets the drawable's bounds from (0, 0), so the canvas is shifted to the slot
            // and shifted back afterwards.
            canvas.translate(l, t)
            drawable!!.draw(canvas)
            canvas.translate(-l, -t)
            if (this.text.isNotEmpty()) {
                // With width 80 and textWidth 50, the text starts 15 pixels into the slot, on the
                // line's own baseline.
                val textLeft = l + (width - textWidth) / 2f
                canvas.drawText(this.text, textLeft, y.toFloat(), this.paint)
            }
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(paint, text, start, end, fm), this, quickRedirect, false, 18540)
        if (result.isSupported) {
            return result.result as Int
        }
        if (fm != null) {
            val metrics = paint.fontMetricsInt
            val height = metrics.bottom - metrics.top
            // Makes the line's metrics span exactly this.height, raised by a quarter of the text
            // height. With this.height 30 and a text height of 20, ascent is -20 and bottom is 10.
            val ascent = (-this.height / 2 - height / 4)
            val bottom = (this.height / 2 - height / 4)
            fm.ascent = ascent
            fm.top = ascent
            fm.bottom = bottom
            fm.descent = bottom
        }
        return this.width
    }

    fun attachEditText(editText: EditText) {
        if (PatchProxy.proxy(arrayOf(editText), this, quickRedirect, false, 18541).isSupported) {
            return
        }
        this.editTextRef = WeakReference(editText)
        this.width = editText.maxWidth
        // The EditText's height gets the same one-offset margin above and below that prepare adds
        // to the drawable.
        this.height = editText.maxHeight + verticalOffset * 2
    }

    fun prepare(context: Context, drawable: Drawable, question: QuestionNode) {
        if (PatchProxy.proxy(arrayOf(context, drawable, question), this, quickRedirect, false, 18542).isSupported) {
            return
        }
        this.drawable = drawable
        // The ellipsized text and the slot width are both limited by this value, which is
        // n.a(context) less 48dp.
        val maxBlankWidth = n.a(context) - context.dip(48)
        text = TextUtils.ellipsize(question.getOptionText(blankId), paint, maxBlankWidth.toFloat(), TextUtils.TruncateAt.END).toString()
        textWidth = paint.measureText(text).toInt()
        // The slot is the text width plus 16dp, at least 64dp, and at most maxBlankWidth plus
        // 16dp. A 30dp text gives 64dp and a 100dp text gives 116dp.
        width = Math.max(textWidth + context.dip(16), context.dip(64))
        width = Math.min(width, maxBlankWidth + context.dip(16))
        height = context.dip(28)
        paint.color = context.resources.getColor(R.color.font_color_f0)
        // The bounds are set before the offsets are added, so the drawable is 28dp tall inside a
        // 30dp span; draw's verticalOffset shift centres it.
        this.drawable!!.setBounds(0, 0, width, height)

        height += verticalOffset * 2
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Read once from the application context when the class loads, and shared by every
         * instance.
         */
        private val verticalOffset: Int
        private val textSize: Int

        init {
            val context = BaseApplication.getInst()
            verticalOffset = context.dip(1)
            textSize = context.sp(16)
        }
    }
}
