/*
 * Draws a board settings panel by hand: a centered title, two rows of color swatches, a divider
 * line, and four stroke-width buttons with text labels. On each measure pass, updateLayout turns
 * the measured width and screen density into swatch centers and stroke button rectangles, and
 * onDraw then paints everything with one shared Paint. Each draw step sets that Paint's color and
 * text size itself. Taps on a button or swatch go through setStroke or setColor, which store the
 * selection and raise mStrokeChange or mColorChange when the value differs, then invalidate to
 * redraw. Layout must run before drawing or touch handling, because the stroke rectangles are
 * lateinit and are only assigned there.
 */
package com.edu.classroom.board

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.ColorParser
import com.edu.classroom.board.model.ColorPoint
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class BoardSettingsView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Recomputes all geometry; the stroke row reads colorBounds and itemWidth, so the color layout
     * has to run first.
     */
    fun updateLayout(w: Int, h: Int) {
        // When the redirect reports the call as supported, the method returns at once without
        // running its own body; the other methods here use the same guard.
        if (PatchProxy.proxy(arrayOf<Any?>(w, h), this, patchRedirect, false, 25813).isSupported) {
            return
        }
        layoutColorItems(w, h)
        layoutStrokeItems()
    }

    /**
     * Places the COLOR_ARRAY entries on a grid of columnCount columns and stores each swatch
     * center in colorItemCenters.
     */
    private fun layoutColorItems(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(width, height), this, patchRedirect, false, 25814).isSupported) {
            return
        }
        val colorHPadding: Float = dpToPx(21f)
        colorBounds.left = colorHPadding
        colorBounds.top = (this.titleY + dpToPx(20f))
        colorBounds.right = (width - colorHPadding)
        colorBounds.bottom = (colorBounds.top + dpToPx(72f))
        // For a 360 px width at density 1: (360 - 42) / 6 = 53 px per column.
        itemWidth = (width - colorHPadding * 2) / columnCount
        // rowGap is the extra space between rows so that row centers end up rowOffset dp apart;
        // with the 53 px example it is 40 - 53 = -13.
        rowGap = (dpToPx(rowOffset) - itemWidth).toInt()
        var index = 0
        for (item in COLOR_ARRAY) {
            var x = 0f
            var y = 0f
            // Index 0 and index columnCount start a row at the first column; the other two
            // branches offset by the column within the row. Index 7 in the example gives x = 21 +
            // 53 + 26.5 = 100.5.
            if (index == 0) {
                x = colorBounds.left + itemWidth / 2
                y = colorBounds.top
            } else if (index == columnCount) {
                x = colorBounds.left + itemWidth / 2
                y = colorBounds.top + itemWidth + rowGap
            } else if (index < columnCount) {
                x = colorBounds.left + index * itemWidth + itemWidth / 2
                y = colorBounds.top
            } else if (index > columnCount) {
                x = colorBounds.left + (index - columnCount) * itemWidth + itemWidth / 2
                y = colorBounds.top + itemWidth + rowGap
            }
            // The stored y is moved down by half a column so it is the swatch center; in the
            // example row two sits 53 - 13 = 40 px below row one.
            colorItemCenters[index] = ColorPoint(x, y + itemWidth / 2)
            index++
        }
    }

    /**
     * Builds four equal square stroke buttons between the centers of the first and last swatch
     * columns, plus their dot drawables and label positions.
     */
    private fun layoutStrokeItems() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 25815).isSupported) {
            return
        }
        //center x
        this.leftCenterX = (colorBounds.left + itemWidth / 2).toInt()
        this.rightCenterX = (colorBounds.right - itemWidth / 2).toInt()
        this.centerY = dpToPx(174f).toInt()
        //select bg
        this.selectBg = ContextCompat.getDrawable(context, R.drawable.board_stroke_select_bg)

        this.strokeItem1Bg = ContextCompat.getDrawable(context, R.drawable.board_stroke_item1_bg)
        this.strokeItem2Bg = ContextCompat.getDrawable(context, R.drawable.board_stroke_item2_bg)
        this.strokeItem3Bg = ContextCompat.getDrawable(context, R.drawable.board_stroke_item3_bg)
        this.strokeItem4Bg = ContextCompat.getDrawable(context, R.drawable.board_stroke_item4_bg)
        //strokeItem
        this.itemSize = dpToPx(strokeItemSizeDp).toInt()
        // itemSpacing is an integer gap spread over three spaces. Example: centers 47 and 312 with
        // a 44 px size give (312 - 47 - 132) / 3 = 44, so the buttons span 25..69, 113..157,
        // 201..245 and 289..333.
        this.itemSpacing = (rightCenterX - leftCenterX - itemSize * 3) / 3
        val top: Int = centerY - itemSize / 2
        val bottom: Int = centerY + itemSize / 2
        this.strokeItemRect1 =
            Rect(leftCenterX - itemSize / 2, top, leftCenterX + itemSize / 2, bottom)
        this.strokeItemRect2 =
            Rect(
                strokeItemRect1.right + itemSpacing,
                top,
                strokeItemRect1.right + itemSpacing + itemSize,
                bottom
            )

        this.strokeItemRect3 =
            Rect(
                strokeItemRect2.right + itemSpacing,
                top,
                strokeItemRect2.right + itemSpacing + itemSize,
                bottom
            )

        this.strokeItemRect4 =
            Rect(
                strokeItemRect3.right + itemSpacing,
                top,
                strokeItemRect3.right + itemSpacing + itemSize,
                bottom
            )
        //dot
        this.selectedDotSize = dpToPx(selectedDotSizeDp).toInt()
        val offsetY: Int = dpToPx(4f).toInt()
        // Centers the dot horizontally inside its button: (44 - 20) / 2 = 12 px on each side at
        // density 1.
        val hMargin: Int = (itemSize - selectedDotSize) / 2
        // Dots sit 4 dp below the button top rather than vertically centered, which leaves room
        // for the label near the bottom.
        val dotTop: Int = top + offsetY
        val dotBottom: Int = dotTop + selectedDotSize
        val dotRect1 = Rect(
            strokeItemRect1.left + hMargin,
            dotTop,
            strokeItemRect1.right - hMargin,
            dotBottom
        )
        val dotRect2 = Rect(
            strokeItemRect2.left + hMargin,
            dotTop,
            strokeItemRect2.right - hMargin,
            dotBottom
        )
        val dotRect3 = Rect(
            strokeItemRect3.left + hMargin,
            dotTop,
            strokeItemRect3.right - hMargin,
            dotBottom
        )
        val dotRect4 = Rect(
            strokeItemRect4.left + hMargin,
            dotTop,
            strokeItemRect4.right - hMargin,
            dotBottom
        )
        this.strokeItem1Bg?.bounds = dotRect1
        this.strokeItem2Bg?.bounds = dotRect2
        this.strokeItem3Bg?.bounds = dotRect3
        this.strokeItem4Bg?.bounds = dotRect4
        //text
        this.textBaseline = bottom - dpToPx(4f)
        paint.textSize = textSizePx
        val fineTextWidth: Float = paint.measureText("细")
        // The first three labels are centered using the width of the one-character label; only the
        // fourth measures its own two-character text.
        this.fineTextX = strokeItemRect1.centerX() - fineTextWidth / 2
        this.mediumTextX = strokeItemRect2.centerX() - fineTextWidth / 2
        this.thickTextX = strokeItemRect3.centerX() - fineTextWidth / 2
        val extraThickTextWidth: Float = paint.measureText("特粗")
        this.extraThickTextX = strokeItemRect4.centerX() - extraThickTextWidth / 2
    }

    /**
     * Runs the layout on every measure so the geometry follows the current measured width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, patchRedirect, false, 25816).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.updateLayout(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 25817).isSupported) {
            return
        }
        super.onDraw(canvas)
        // An empty selection falls back to the first color, so one swatch always shows as selected
        // when drawn.
        if (TextUtils.isEmpty(mSelectedColor)) {
            mSelectedColor = COLOR_ARRAY[0]
        }
        // Draw order matters only for overlap; each step resets the shared paint's color before
        // using it.
        drawTitle(canvas)
        drawColorItems(canvas)
        drawDivider(canvas)
        drawStrokeItems(canvas)
    }

    /**
     * Centers stay null until layoutColorItems has run, and those swatches are skipped.
     */
    private fun drawColorItems(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 25818).isSupported) {
            return
        }
        var i = 0
        for (color in COLOR_ARRAY) {
            //画圆
            if (colorItemCenters[i] != null) {
                drawColorItem(
                    canvas, color, defaultColor, colorItemCenters[i]!!.x,
                    colorItemCenters[i]!!.y,
                    dpToPx(normalDotRadius),
                    dpToPx(selectedDotRadius),
                    color == mSelectedColor
                )
            }
            i++
        }
    }

    private fun drawColorItem(
        canvas: Canvas?,
        color: String,
        borderColor: String,
        centerX: Float,
        centerY: Float,
        radius: Float,
        normalRadius: Float,
        selected: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    canvas,
                    color,
                    borderColor,
                    centerX,
                    centerY,
                    radius,
                    normalRadius,
                    (if (selected) 1 else 0).toByte()
                ), this, patchRedirect, false, 25819
            ).isSupported
        ) {
            return
        }
        if (canvas != null) {
            if (selected) {
                paint.color = ColorParser.parseColor(borderColor)
                canvas.drawCircle(centerX, centerY, normalRadius, paint)
            }
            // The entry at index 10 gets a dark circle 1 dp wider drawn behind its fill, so its
            // edge stays visible on the panel.
            if (color == COLOR_ARRAY[10]) {
                paint.color = ColorParser.parseColor("#FF2E3039")
                canvas.drawCircle(centerX, centerY, radius + dpToPx(1f), paint)
            }
            paint.color = ColorParser.parseColor(color)
            canvas.drawCircle(centerX, centerY, radius, paint)
        }
    }

    /**
     * All dp sizes go through this, so any property that calls it must be declared after density;
     * Kotlin runs property initializers in textual order, and density would still read 0 before
     * its own initializer.
     */
    private fun dpToPx(dp: Float): Float {
        return dp * density
    }

    private fun drawTitle(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 25820).isSupported) {
            return
        }
        paint.textSize = textSizePx
        paint.color = Color.WHITE
        val measureText: Float = paint.measureText(context.getString(R.string.board_setting_title))
        // Centers the title horizontally using its measured width at the current text size.
        val left: Float = (measuredWidth - measureText) / 2
        canvas?.drawText(context.getString(R.string.board_setting_title), left, titleY, paint)
    }

    private fun drawDivider(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 25821).isSupported) {
            return
        }
        paint.color = ContextCompat.getColor(context, R.color.board_setting_line)
        // The end point adds dividerThickness to y, so the line runs from the start x across
        // dividerLength dp with a slight drop rather than being perfectly level.
        canvas?.drawLine(
            dividerStartX, dividerY,
            dividerStartX + dpToPx(dividerLength), dividerY + dpToPx(dividerThickness),
            paint
        )
    }

    /**
     * Only a stroke value that exactly equals an entry of STROKE_SIZES gets the selection
     * background and selected state; any other value leaves the drawable states as they were on
     * the previous draw.
     */
    private fun drawStrokeItems(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 25822).isSupported) {
            return
        }
        if (mSelectedStroke == Companion.STROKE_SIZES[0]) {
            strokeItem1Bg?.state = KEY_STATE_SELECTED
            strokeItem2Bg?.state = KEY_STATE_NORMAL
            strokeItem3Bg?.state = KEY_STATE_NORMAL
            strokeItem4Bg?.state = KEY_STATE_NORMAL
            // bg draw
            selectBg?.bounds = strokeItemRect1
            selectBg?.draw(canvas!!)
        } else if (mSelectedStroke == Companion.STROKE_SIZES[1]) {
            strokeItem1Bg?.state = KEY_STATE_NORMAL
            strokeItem2Bg?.state = KEY_STATE_SELECTED
            strokeItem3Bg?.state = KEY_STATE_NORMAL
            strokeItem4Bg?.state = KEY_STATE_NORMAL
            // bg draw
            selectBg?.bounds = strokeItemRect2
            selectBg?.draw(canvas!!)
        } else if (mSelectedStroke == Companion.STROKE_SIZES[2]) {
            strokeItem1Bg?.state = KEY_STATE_NORMAL
            strokeItem2Bg?.state = KEY_STATE_NORMAL
            strokeItem3Bg?.state = KEY_STATE_SELECTED
            strokeItem4Bg?.state = KEY_STATE_NORMAL
            // bg draw
            selectBg?.bounds = strokeItemRect3
            selectBg?.draw(canvas!!)
        } else if (mSelectedStroke == Companion.STROKE_SIZES[3]) {
            strokeItem1Bg?.state = KEY_STATE_NORMAL
            strokeItem2Bg?.state = KEY_STATE_NORMAL
            strokeItem3Bg?.state = KEY_STATE_NORMAL
            strokeItem4Bg?.state = KEY_STATE_SELECTED
            // bg draw
            selectBg?.bounds = strokeItemRect4
            selectBg?.draw(canvas!!)
        }
        // The four button drawables are drawn after selectBg so they appear on top of it.
        strokeItem1Bg?.draw(canvas!!)
        strokeItem2Bg?.draw(canvas!!)
        strokeItem3Bg?.draw(canvas!!)
        strokeItem4Bg?.draw(canvas!!)

        paint.textSize = textSizePx
        paint.color = textColor
        canvas?.drawText("细", fineTextX, textBaseline, paint)
        canvas?.drawText("中", mediumTextX, textBaseline, paint)
        canvas?.drawText("粗", thickTextX, textBaseline, paint)
        canvas?.drawText("特粗", extraThickTextX, textBaseline, paint)
    }


    /**
     * Handles both ACTION_DOWN and ACTION_UP. Stroke buttons take effect on either action, while a
     * swatch only commits on UP; returning true on DOWN keeps the rest of the gesture coming to
     * this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 25823)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (event != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN)) {
            if (isInRect(event.x, event.y, strokeItemRect1)) {
                setStroke(Companion.STROKE_SIZES[0])
                this@BoardSettingsView.invalidate()
                return true
            } else if (isInRect(event.x, event.y, strokeItemRect2)) {
                setStroke(Companion.STROKE_SIZES[1])
                this@BoardSettingsView.invalidate()
                return true
            } else if (isInRect(event.x, event.y, strokeItemRect3)) {
                setStroke(Companion.STROKE_SIZES[2])
                this@BoardSettingsView.invalidate()
                return true
            } else if (isInRect(event.x, event.y, strokeItemRect4)) {
                setStroke(Companion.STROKE_SIZES[3])
                this@BoardSettingsView.invalidate()
                return true
            }
            //color
            var i = 0
            // The hit area is half a column around each stored center, so neighboring swatches
            // touch but do not overlap.
            for (center in colorItemCenters) {
                if (center != null && isInCircle(event.x, event.y, center, itemWidth / 2)) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        setColor(COLOR_ARRAY[i])
                    }
                    this@BoardSettingsView.invalidate()
                    return true
                }
                i++
            }
            // A DOWN or UP that hits no item returns false; other actions go to the default
            // handling.
            return false
        } else {
            return super.onTouchEvent(event)
        }
    }

    private fun isInRect(x: Float, y: Float, rect: Rect): Boolean {
        // Strict comparisons exclude points lying exactly on an edge.
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom
    }

    private fun isInCircle(x: Float, y: Float, point: ColorPoint, radius: Float): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(x, y, point, radius), this, patchRedirect, false, 25824)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A point hits when both x and y lie strictly within radius of the center on their own
        // axes.
        return x > point.x - radius && x < point.x + radius && y > point.y - radius && y < point.y + radius
    }

    /**
     * mColorChange becomes true only on an actual change and is never cleared here; it stays true
     * until something outside these methods resets it.
     */
    private fun setColor(color: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(color), this, patchRedirect, false, 25825).isSupported) {
            return
        }
        if (mSelectedColor != color) {
            mColorChange = true
        }
        mSelectedColor = color
    }

    /**
     * mStrokeChange follows the same rule as setColor: it is set only when the value differs and
     * is not cleared here.
     */
    private fun setStroke(stroke: Float) {
        if (mSelectedStroke != stroke) {
            mStrokeChange = true
        }
        mSelectedStroke = stroke
    }

    /**
     * Restores the first stroke size without touching mStrokeChange or calling invalidate, so the
     * view shows the reset only on its next redraw.
     */
    fun resetStroke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 25826).isSupported) {
            return
        }
        mSelectedStroke = Companion.STROKE_SIZES[0]
    }

    var mSelectedColor: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, 25812).isSupported) {
                return
            }
            field = value
        }

    /**
     * State sets given to the button drawables; KEY_STATE_SELECTED picks the selected look in
     * drawStrokeItems.
     */
    val KEY_STATE_NORMAL = intArrayOf(android.R.attr.state_enabled)
    val KEY_STATE_SELECTED = intArrayOf(android.R.attr.state_selected)
    var mSelectedStroke: Float = Companion.STROKE_SIZES[0]
    var mColorChange: Boolean = false
    var mStrokeChange: Boolean = false
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        fun getStrokeSizes() = STROKE_SIZES
        /**
         * Stroke widths in button order; comparisons against mSelectedStroke are exact Float
         * equality, which holds because every stored value is taken from this array.
         */
        private val STROKE_SIZES = arrayOf(1f, 2f, 2.8f, 3.6f)
    }
    val COLOR_ARRAY =
        arrayOf(
            "FD3042", "0E0E0E", "167EFB", "FED52B", "5EFFBC",
            "9117AF", "FD8630", "155A3E", "67251C", "838383", "FFFFFF", "FF8585"
        )
    /**
     * One slot per COLOR_ARRAY entry, indexed the same way, so a hit at slot i selects
     * COLOR_ARRAY[i].
     */
    private val colorItemCenters = arrayOfNulls<ColorPoint>(COLOR_ARRAY.size)
    private val normalDotRadius = 7f
    private val selectedDotRadius = 10f
    private val rowOffset: Float = 40f
    private val dividerLength: Float = 192f
    private val dividerTop: Float = 20f
    private val dividerThickness: Float = 0.5f
    private val titleTop: Float = 35f
    /**
     * With 12 colors and 6 columns, the swatches fill exactly two rows.
     */
    private val columnCount = 6
    private val defaultColor = "#FFFFFF"
    private val textSizeDp: Float = 12f
    private val strokeItemSizeDp: Float = 44f
    private val selectedDotSizeDp: Float = 20f
    private val colorBounds = RectF()
    private val scratchRect = RectF()
    private val paint = Paint()
    /**
     * Must stay above every dpToPx-based property below it.
     */
    private val density: Float = resources.displayMetrics.density

    private val dividerY: Float = dpToPx(142f)
    private val dividerStartX: Float = dpToPx(dividerTop)

    /**
     * Column width in px, assigned in layoutColorItems and also used as the swatch hit diameter.
     */
    private var itemWidth = 0f
    private var rowGap = 0
    private val titleY: Float = dpToPx(titleTop)
    private val textSizePx: Float = dpToPx(textSizeDp)
    private val textColor = ColorParser.parseColor("#70727B")
    private var leftCenterX: Int = 0
    private var rightCenterX: Int = 0
    private var centerY: Int = 0
    private var itemSize: Int = 0
    private var selectedDotSize: Int = 0
    private var itemSpacing: Int = 0

    private var selectBg: Drawable? = null
    private var strokeItem1Bg: Drawable? = null
    private var strokeItem2Bg: Drawable? = null
    private var strokeItem3Bg: Drawable? = null
    private var strokeItem4Bg: Drawable? = null

    /**
     * Assigned only in layoutStrokeItems; reading them before the first measure throws.
     */
    private lateinit var strokeItemRect1: Rect
    private lateinit var strokeItemRect2: Rect
    private lateinit var strokeItemRect3: Rect
    private lateinit var strokeItemRect4: Rect

    private var textBaseline: Float = 0f
    private var fineTextX: Float = 0f
    private var mediumTextX: Float = 0f
    private var thickTextX: Float = 0f
    private var extraThickTextX: Float = 0f


    /**
     * Anti-aliasing applies to every circle, line and text drawn with the shared paint.
     */
    init {
        paint.isAntiAlias = true
    }

}
