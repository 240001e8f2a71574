/*
 * Replaces a run of question text with an answer slot: a bracketed points label followed by an
 * underline, with the option's answer text centred above the line. Until updateLayout runs, the
 * slot has the minimum content width and no text. getSize reports totalWidth. draw records the
 * line bounds, picks colours from the selected and highlighted flags, and paints the label,
 * underline and text. The nested ClickableSpan forwards clicks to a weakly held ClickListener. All
 * instances share one static paint and renderer, configured when the class loads.
 */
package com.edu.android.exam.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.exam.api.R
import com.edu.android.exam.api.QuestionNode
import com.edu.ev.latex.android.QuestionTextRenderer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.lang.ref.WeakReference
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class OptionSpan(val index: Int, val questionNode: QuestionNode) : ReplacementSpan() {
    private val bracketText: String = "(" + questionNode.points + ")"
    /**
     * Measured with the shared paint, whose text size the companion initializer has already set.
     */
    private val bracketWidth = sPaint.measureText(bracketText).toInt()

    /**
     * onClick passes this OptionSpan, not the ClickableSpan, to the listener. It does nothing if
     * no listener was set or the listener has been collected.
     */
    private val clickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (PatchProxy.proxy(arrayOf(widget), this, quickRedirect, false, 18548).isSupported) {
                return
            }
            clickListenerRef?.get()?.onOptionClick(this@OptionSpan)
        }
    }
    /**
     * Read only in draw when textWidth is above zero, which happens only after updateLayout has
     * assigned it.
     */
    private lateinit var staticLayout: StaticLayout
    private var clickListenerRef: WeakReference<ClickListener>? = null

    private var selected: Boolean = false
    private var highlighted: Boolean = false
    private var answerText: String? = null
    private var textWidth: Int = 0
    /**
     * Before updateLayout this is 100dp: 92dp minimum plus 4dp padding on each side.
     */
    private var contentWidth: Int = padding * 2 + minWidth
    var lineTop: Int = 0
        private set
    var lineBottom: Int = 0
        private set
    /**
     * The label width plus one gap on each side of it is added to the content width.
     */
    private var totalWidth: Int = contentWidth + bracketWidth + gap * 2

    fun getClickSpan(): ClickableSpan {
        return clickSpan
    }

    fun setClickListener(clickListener: ClickListener) {
        if (PatchProxy.proxy(arrayOf(clickListener), this, quickRedirect, false, 18543).isSupported) {
            return
        }
        this.clickListenerRef = WeakReference(clickListener)
    }

    fun updateLayout(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (selected) 1 else 0).toByte()), this, quickRedirect, false, 18544).isSupported) {
            return
        }
        this.selected = selected
        var text = questionNode.getOptionText(index)
        // For question type 10001, the option text is used as a key into the option, and a missing
        // option yields an empty answer.
        if (questionNode.questionType == 10001) {
            text = questionNode.getOption(index)?.findValueByKey(text) ?: ""
        }
        // selected is already stored above, so a selection change still takes effect when the text
        // is unchanged; only the remeasuring is skipped.
        if (answerText == text) {
            return
        }
        answerText = text
        if (text.isEmpty()) {
            textWidth = 0
        } else {
            // Texts longer than 10 characters go through the LaTeX renderer; shorter ones are laid
            // out as plain text.
            val newText = if (text.length > 10) {
                latexRenderer.renderHtml(text)
            } else {
                text
            }
            staticLayout = StaticLayout(newText, 0, newText.length, sPaint, Int.MAX_VALUE,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END,
                    minWidth)
            textWidth = staticLayout.getLineWidth(0).toInt()
        }
        // A 50dp answer still gets 92dp plus padding, 100dp. A 120dp answer gets 128dp.
        contentWidth = Math.max(textWidth, minWidth)
        contentWidth += padding * 2
        totalWidth = contentWidth + bracketWidth + gap * 2
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    fun isHighlighted(): Boolean {
        return highlighted
    }

    override fun getSize(paint: Paint, text: CharSequence?,
                         start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(paint, text, start, end, fm), this, quickRedirect, false, 18546)
        if (result.isSupported) {
            return result.result as Int
        }
        return totalWidth
    }

    override fun draw(canvas: Canvas, text: CharSequence?,
                      start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
                      paint: Paint) {
        if (PatchProxy.proxy(arrayOf(canvas, text, start, end, x, top, y, bottom, paint), this, quickRedirect, false, 18547).isSupported) {
            return
        }
        // These stay 0 until the span has been drawn once.
        lineTop = top
        lineBottom = bottom

        // The shared paint's colour is reset here on every draw because other instances change it.
        // The label and underline dim only when highlighted and not selected.
        sPaint.color = if (!selected && highlighted) {
            dimColor
        } else {
            normalColor
        }
        canvas.drawText(bracketText, x, y.toFloat(), sPaint)
        // The underline starts after the label and one gap, ends at the slot's right edge, and
        // sits strokeOffset below the baseline.
        canvas.drawLine(x + bracketWidth + gap.toFloat(),
                y + strokeOffset,
                x + totalWidth,
                y + strokeOffset,
                sPaint)
        if (textWidth > 0) {
            // Unselected answers are dimmed. Selected ones use the accent colour when defaultScore
            // is 1 and the highlight colour otherwise.
            sPaint.color = if (!selected) {
                dimColor
            } else if (questionNode.defaultScore == 1) {
                accentColor
            } else {
                highlightColor
            }
            // Center the answer text above the underline
            val xOffset = (contentWidth - textWidth) / 2f
            val dx = x + bracketWidth + gap + xOffset
            // Places the bottom of the layout's first line one gap below the baseline, just above
            // the underline at strokeOffset.
            val dy = (y + gap - staticLayout.getLineBottom(0)).toFloat()
            canvas.translate(dx, dy)
            staticLayout.draw(canvas)
            canvas.translate(-dx, -dy)
        }
    }

    interface ClickListener {
        fun onOptionClick(clickOption: OptionSpan)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * A single paint is shared by every OptionSpan, so its colour holds only for the draw call
         * that set it.
         */
        private val sPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        private var normalColor = 0
        private var accentColor: Int = 0
        private var highlightColor: Int = 0
        private val dimColor: Int
        private val gap: Int
        private val strokeOffset: Float
        private val padding: Int
        private val minWidth: Int
        private val textSize: Float
        private val latexRenderer: QuestionTextRenderer

        init {
            val context = BaseApplication.getInst()
            val resources = context.resources
            normalColor = resources.getColor(R.color.font_color_f0)
            accentColor = resources.getColor(R.color.primary_color_c2)
            highlightColor = resources.getColor(R.color.primary_color_c1)
            dimColor = resources.getColor(R.color.font_color_f5)
            gap = context.dip(1f)
            strokeOffset = context.dip(2f).toFloat()
            padding = context.dip(4)
            minWidth = context.dip(92)
            textSize = context.sp(16).toFloat()
            sPaint.strokeWidth = context.dip(1.2f).toFloat()
            sPaint.color = normalColor
            sPaint.textSize = textSize
            // Built with the same text size and minimum width that the spans use for layout.
            latexRenderer = QuestionTextRenderer(context, textSize, 0, minWidth)
        }
    }
}
