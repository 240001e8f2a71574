/*
 * Reserves inline room in text for an answer slot and draws its content: an external view, a
 * drawable, a string, or, when no data is set, placeholder text or an underline. The layout first
 * calls getSize, which measures the slot, widens the line's font metrics to fit its height, and
 * caches currentWidth and height. draw then reads those cached values. For view data, draw paints
 * nothing and instead moves the view by writing its margins, so the view needs MarginLayoutParams.
 * A positive fixedWidth skips all measuring, and setViewData clears it.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import com.edu.android.daliketang.R
import com.edu.ev.latex.android.QuestionFormatter
import com.edu.ev.latex.android.data.AnswerDataType
import com.edu.ev.latex.android.data.AnswerUnderlineType
import com.edu.ev.latex.android.data.AnswerViewData

/**
 * getMaxWidth is called each time a view is measured, and a result of zero means no cap.
 */
class AnswerSpan(
        val answerBean: AnswerBean,
        private val defaultWidth: Int,
        //外部给了maxWidth就以外部的为准
        private val getMaxWidth: () -> Int,
        private val verticalPadding: Float = 0f,
        private val horizontalPadding: Float = 0f
) : ReplacementSpan() {

    private var viewData: AnswerViewData? = null
    private var currentWidth = defaultWidth

    /**
     * When above zero, getSize returns this value directly, without adjusting the font metrics or
     * remeasuring.
     */
    var fixedWidth = 0

    /**
     * Zero until the first getSize copies the font height into it. It then keeps that value unless
     * measureView overwrites it with the view height plus vertical padding.
     */
    private var height = 0

    private var dataType: AnswerDataType = AnswerDataType.NONE
    private var underlineGap = 6
    var lineOffset = 0
    var showLine = true

    // 是否显示下划线
    var showUnderline : Boolean = false
    // 下划线风格 默认:实线 可选:LINE DASHED_LINE
    var underlineType : AnswerUnderlineType = AnswerUnderlineType.LINE
        set(value) {
            // The dashed paint and path are created lazily here, and drawUnderlineSegment relies
            // on them existing whenever the dashed style is active.
            if (value == AnswerUnderlineType.DASHED_LINE && dashPaint == null) {
                initDashPaint()
            }
            field = value
        }

    var alignment = Alignment.CENTER

    private var text: String? = null
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var drawable: Drawable? = null

    /**
     * 虚线
     */
    private var dashPaint: Paint? = null
    private var dashPath: Path? = null
    /**
     * 边距边框
     */
    private val borderPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
    }

    init {
        if (viewData != null) {
            dataType = AnswerDataType.VIEW
        }
    }

    /**
     * Switching to view data makes the next getSize measure the view instead of returning a fixed
     * width.
     */
    fun setViewData(answerViewData: AnswerViewData) {
        fixedWidth = 0
        viewData = answerViewData
        dataType = AnswerDataType.VIEW
    }

    override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
    ): Int {
        if (fixedWidth > 0) {
            return fixedWidth
        }

        if (dataType == AnswerDataType.VIEW && viewData != null) {
            measureView()
        }

        fm?.let {
            val fontInfo = paint.fontMetricsInt
            val height_ = fontInfo.bottom - fontInfo.top
            if (height == 0) {
                height = height_
            }

            // Centered example: font top -40 and bottom 10 give height_ 50. With height 80, this
            // yields top_ -55 and bottom_ 25, an 80-pixel box sharing the font's center at -15.
            val (top_, bottom_) = when (alignment) {
                // Top alignment starts the box at the incoming top metric, minus the padding, and
                // extends it height pixels down.
                Alignment.TOP -> {
                    Pair(it.top - verticalPadding.toInt(), height + it.top - verticalPadding.toInt())
                }
                // Bottom alignment puts the box's bottom at the font bottom plus padding and
                // extends it height pixels upward.
                Alignment.BOTTOM -> {
                    Pair(-(height - fontInfo.bottom) + verticalPadding.toInt(), fontInfo.bottom + verticalPadding.toInt())
                }
                else -> {//默认居中
                    Pair(
                        -(height / 2 + (height_ / 2 - fontInfo.bottom)),
                        height / 2 - (height_ / 2 - fontInfo.bottom)
                    )
                }
            }
            // Writing all four metrics makes the line tall enough to hold the slot.
            fm.ascent = top_
            fm.top = top_
            fm.descent = bottom_
            fm.bottom = bottom_
        }

        // Only the empty slot is measured here; other data types keep the width from measureView
        // or from an earlier call.
        if (dataType == AnswerDataType.NONE) {
            // Example: a placeholder measuring 60 pixels with horizontalPadding 4 gives a width of
            // 68. Without showLine, the width falls back to defaultWidth.
            currentWidth = if (showLine) {
                val text: String = QuestionFormatter.placeholderFor(answerBean.type)
                (paint.measureText(text, 0, text.length).toInt() + horizontalPadding * 2).toInt()
            } else {
                defaultWidth
            }
        }
        return currentWidth
    }

    override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val boxHeight = bottom - top
        //draw view
        if (dataType == AnswerDataType.VIEW) {
            viewData?.let {
                // Mirrors the alignment used in getSize; the centered case splits the leftover
                // line height evenly above and below the view.
                val (positionX, positionY) = when (alignment) {
                    Alignment.TOP -> {
                        Pair(x + horizontalPadding, top + verticalPadding)
                    }
                    Alignment.BOTTOM -> {
                        Pair(x + horizontalPadding, bottom - verticalPadding - it.height)
                    }
                    else -> {
                        Pair(x + horizontalPadding, top + (bottom - top - it.height) / 2f)
                    }
                }
                positionView(positionX.toInt(), positionY.toInt())
            }
            return
        }

        //draw drawable
        if (dataType == AnswerDataType.DRAWABLE) {
            canvas.save()
            // Only x is translated; vertical placement uses the line's top and bottom directly.
            canvas.translate(x + horizontalPadding, 0F)
            drawable?.let {
                // Centers the drawable in the line box. With top 0, bottom 60 and an intrinsic
                // height of 40, it spans 10 to 50, and the underline sits at 56.
                val top2 = top + (boxHeight - it.intrinsicHeight) / 2
                val bottom2 = top2 + it.intrinsicHeight
                it.setBounds(0, top2, it.intrinsicWidth, bottom2)
                it.draw(canvas)

                if (showUnderline) {
                    drawUnderlineSegment(canvas, paint, it.intrinsicWidth, 0f, bottom2 + underlineGap.toFloat())
                }
            }
            canvas.restore()
            return
        }

        //draw text
        if (dataType == AnswerDataType.STRING) {
            canvas.save()
            canvas.translate(x + horizontalPadding, 0F)
            // Color and size are saved and restored because this paint is shared with the
            // surrounding text.
            val color = paint.color
            val size = paint.textSize
            textColor?.let { paint.color = it }
            textSize?.let { paint.textSize = it }
            canvas.drawText(this.text!!, 0F, y.toFloat(), paint)
            paint.color = color
            paint.textSize = size

            if (showUnderline) {
                drawUnderline(canvas, paint, currentWidth, y, 0f)
            }
            canvas.restore()
            return
        }

        if (dataType == AnswerDataType.NONE) {
            canvas.save()
            canvas.translate(x + horizontalPadding, 0f)

            // The underline takes priority over the placeholder text when both flags are on.
            if (showUnderline) {
                drawUnderline(canvas, paint, currentWidth, y, 0f)
            } else if (showLine) {
                drawAnswerText(canvas, y, paint)
            }
            canvas.restore()
        }
    }

    private fun drawAnswerText(canvas: Canvas, y: Int, paint: Paint) {
        canvas.drawText(QuestionFormatter.placeholderFor(answerBean.type), 0f, y.toFloat(), paint)
    }

    private fun drawUnderline(canvas: Canvas, paint: Paint, width: Int, y: Int, offset: Float) {
        // The line sits one font descent below the baseline y, plus the offset.
        drawUnderlineSegment(canvas, paint, width, 0f, paint.fontMetricsInt.descent + y + offset)
    }

    private fun drawUnderlineSegment(canvas: Canvas, paint: Paint, width: Int, startX: Float, lineY: Float) {
        if (underlineType == AnswerUnderlineType.DASHED_LINE) {
            dashPaint?.color = paint.color
            dashPath?.reset()
            dashPath?.moveTo(startX, lineY)
            dashPath?.lineTo(startX + width.toFloat(), lineY)
            canvas.drawPath(dashPath!!, dashPaint!!)
        } else {
            canvas.drawLine(startX, lineY, startX + width.toFloat(), lineY, paint)
        }
    }

    private fun positionView(paddingLeft: Int, paddingTop: Int) {
        // Adds the view data's marginTop to the computed top, and does nothing once the reference
        // yields no view.
        viewData?.let {
            (it.view.get() as View?)?.let { view ->
                layoutView(view, it.width, it.height, paddingLeft, paddingTop + it.marginTop)
            }
        }
    }

    private fun initDashPaint() {
        dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            pathEffect = DashPathEffect(floatArrayOf(10f, 2f), 0f)
        }
        dashPath = Path()
    }

    private fun layoutView(
            view: View?, width: Int, height: Int, leftMargin: Int,
            topMargin: Int
    ) {
        view?.let {
            val layoutParams = view.layoutParams
            var marginLayoutParams: ViewGroup.MarginLayoutParams? = null
            if (layoutParams != null) {
                // This cast requires the view's layout params to be MarginLayoutParams; a view
                // with no params is left untouched.
                marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                // Width and height are forced only for fixed-size data; wrap-content views keep
                // their measured size.
                if (viewData == null || viewData?.isWrapContent == false) {
                    //这里强制定了宽高
                    marginLayoutParams.width = width
                    marginLayoutParams.height = height
                }
                //view的位置
                marginLayoutParams.leftMargin = leftMargin
                marginLayoutParams.topMargin = topMargin
                // Tags the view as visible and requests a new layout so the new margins take
                // effect.
                view.setTag(R.id.tag_is_visible, true)
                view.requestLayout()
            }
        }
    }

    private fun measureView() {
        viewData?.let {
            //如果是动态计算,没有给予宽高0, 那么在这里需要measure view
            if (it.isWrapContent || it.height == 0 || it.width == 0) {
                it.isWrapContent = true
                it.height = ((it.view.get() as View?)?.measuredHeight ?: 0)
                it.width = ((it.view.get() as View?)?.measuredWidth ?: 0)
            }
            // Example: view width 100 and horizontalPadding 5 give 111. If getMaxWidth returns
            // 100, the slot becomes 100 and the view width is cut to 90.
            currentWidth = ((it.width + horizontalPadding * 2).toInt() + 1)
            height = (it.height + 2 * verticalPadding).toInt()
            if (getMaxWidth() != 0 && currentWidth >= getMaxWidth()) {
                currentWidth = getMaxWidth()
                it.width = (currentWidth - 2 * horizontalPadding).toInt()
            }
        }
    }
}
