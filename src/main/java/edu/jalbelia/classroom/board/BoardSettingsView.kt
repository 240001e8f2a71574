/*
 * Draws a board settings panel with a title, a two-row grid of twelve color dots, a divider and
 * four stroke-width choices, and lets the user pick one color and one stroke by touch. onMeasure
 * calls layoutAll, which fills colorPoints with dot centers and computes the four stroke item
 * rects, label positions and drawable bounds. onDraw and onTouchEvent only read those fields, so
 * layout must run before either of them. Touches write MSelectedColor and MSelectedStroke through
 * setColor and setStroke, which raise MColorChange or MStrokeChange when the value differs, and
 * invalidate then redraws the highlight. Most methods first offer the call to PatchProxy with
 * quickRedirect and, when isSupported is true, return early or return the proxy's result instead.
 */
package edu.jalbelia.classroom.board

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
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.utils.ColorUtils
import edu.jalbelia.classroom.board.model.ColorPoint

class BoardSettingsView : LinearLayout {


    /**
     * Passed to Drawable.setState to show a stroke item drawable as unselected; KEY_STATE_SELECTED
     * marks the chosen one.
     */
    val KEY_STATE_NORMAL = intArrayOf(android.R.attr.state_enabled)
    val KEY_STATE_SELECTED = intArrayOf(android.R.attr.state_selected)

    /**
     * Set to true by setColor only when a different color is picked; nothing in this class sets it
     * back to false.
     */
    var MColorChange: Boolean = false

    /**
     * Set to true by setStroke only when a different stroke is picked; nothing in this class sets
     * it back to false.
     */
    var MStrokeChange: Boolean = false

    /**
     * Hex strings without a leading '#', matched against MSelectedColor by string equality.
     * Indices 0 to 5 fill the first row and 6 to 11 the second. drawColorCircle checks index 10 to
     * draw an outline.
     */
    val COLOR_ARRAY = arrayOf(
        "FD3042",
        "0E0E0E",
        "167EFB",
        "FED52B",
        "5EFFBC",
        "9117AF",
        "FD8630",
        "155A3E",
        "67251C",
        "838383",
        "FFFFFF",
        "FF8585"
    )

    /**
     * Empty until onDraw defaults it to COLOR_ARRAY[0]. A dot shows as selected only when this
     * equals its string exactly. The assignment is skipped when the proxy reports support.
     */
    var MSelectedColor: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this,
                    BoardSettingsView.quickRedirect,
                    false, 20532).isSupported) {
                return
            }
            field = value
        }


    /**
     * Matched by Float equality against STROKE_SIZES in drawStrokeSelection; a value not in that
     * array leaves no stroke item highlighted.
     */
    var MSelectedStroke: Float = STROKE_SIZES[0]

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var companionQuickRedirect: ChangeQuickRedirect? = null

        // Stroke widths for the four stroke options (thin, medium, thick, extra thick)
        private val STROKE_SIZES = arrayOf(1.0f, 2.0f, 2.8f, 3.6f)

        /**
         * Unless the proxy supplies a result, returns the STROKE_SIZES array itself, not a copy,
         * so writing into it changes the values this view matches against.
         */
        fun getSizes(): Array<Float> {

            val redirect = PatchProxy.proxy(arrayOf(), this,
                companionQuickRedirect,
                false, 20550)
            if (redirect.isSupported) {
                return redirect.result as Array<Float>
            }

            return STROKE_SIZES

        }
    }


    /**
     * Property initializers run before this body, so paint already exists here.
     */
    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paint.isAntiAlias = true
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        paint.isAntiAlias = true
    }


    /**
     * These sizes are in dp and turned into pixels through dpToPx; fillColor is the halo drawn
     * behind the selected dot.
     */
    private val normalRadius: Float = 7f
    private val selectedRadius: Float = 10f
    private val rowGap = 40f
    private val lineLength: Float = 192f
    private val lineStartPadding: Float = 20f
    private val lineWidth = 0.5f
    private val topOffset = 35f
    private val columnCount = 6
    private val fillColor = "#FFFFFF"
    private val titleTextSizeDp: Float = 12f
    private val itemSizeDp: Float = 44f
    private val dotSizeDp: Float = 20f


    private val paint = Paint()
    /**
     * Must stay above lineY, topMargin and textSize: initializers run in declaration order and
     * dpToPx reads density, so declaring it later would leave those values at 0.
     */
    private val density = resources.displayMetrics.density


    private val lineY = dpToPx(142f)
    private val lineStartX = dpToPx(lineStartPadding)
    private val topMargin = dpToPx(topOffset)


    private val spareRect = RectF()
    /**
     * Bounds of the color grid, set in layoutColorPoints; its left and right edges also place the
     * stroke row.
     */
    private val itemArea = RectF()
    /**
     * One center per color, null until layoutColorPoints runs; drawing and hit testing skip null
     * entries.
     */
    private val colorPoints = arrayOfNulls<ColorPoint?>(COLOR_ARRAY.size)
    private val textSize = dpToPx(titleTextSizeDp)
    private val textColor = ColorUtils.parseColor("#70727B")


    /**
     * Width of one grid column in pixels; half of it is also the hit box half-size for a color
     * dot.
     */
    private var itemWidth = 0f
    /**
     * Equal to dp(rowGap) minus itemWidth, so adding itemWidth plus rowOffset moves exactly rowGap
     * dp down, less any truncation to Int.
     */
    private var rowOffset = 0

    private var textBaseline = 0f

    /**
     * strokeLeft and strokeRight are the x centers of the first and fourth stroke items.
     */
    private var strokeLeft: Int = 0
    private var strokeRight: Int = 0
    private var strokeCenterY: Int = 0
    private var itemSize: Int = 0
    private var dotSize: Int = 0
    private var strokeItemGap: Int = 0

    private var selectBg: Drawable? = null
    private var item1Bg: Drawable? = null
    private var item2Bg: Drawable? = null
    private var item3Bg: Drawable? = null
    private var item4Bg: Drawable? = null


    /**
     * Assigned only in layoutStrokeItems. Reading them before the first measure throws
     * UninitializedPropertyAccessException in drawStrokeSelection or onTouchEvent.
     */
    private lateinit var mStrokeItemBgRect1: Rect
    private lateinit var mStrokeItemBgRect2: Rect
    private lateinit var mStrokeItemBgRect3: Rect
    private lateinit var mStrokeItemBgRect4: Rect

    private var label1X = 0f
    private var label2X = 0f
    private var label3X = 0f
    private var label4X = 0f


    /**
     * Color points go first because layoutStrokeItems reads itemArea and itemWidth, which
     * layoutColorPoints sets.
     */
    fun layoutAll(width: Int, height: Int) {

        if (PatchProxy.proxy(arrayOf(width, height), this,
                BoardSettingsView.quickRedirect,
                false, 20533).isSupported) {
            return
        }
        layoutColorPoints(width, height)
        layoutStrokeItems()
    }


    private fun layoutColorPoints(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this,
                BoardSettingsView.quickRedirect,
                false, 20534).isSupported) {
            return
        }
        // Example at density 2 and width 600: padding 42, itemWidth (600 - 84) / 6 = 86, rowOffset
        // 80 - 86 = -6, and itemArea.top is 70 + 40 = 110.
        val horizontalPadding = dpToPx(21f)
        val viewWidth = width.toFloat()
        itemArea.apply {
            left = horizontalPadding
            top = topMargin + dpToPx(20f)
            right = viewWidth - horizontalPadding
            bottom = top + dpToPx(72f)
        }
        itemWidth = (viewWidth - horizontalPadding * 2f) / columnCount
        rowOffset = (dpToPx(rowGap) - itemWidth).toInt()
        // Colors are laid out in two rows of columnCount items each
        COLOR_ARRAY.forEachIndexed { index, color ->
            val centerX: Float
            val centerY: Float
            // The index 0 and index == columnCount branches give the same result as the general
            // branches for those indices.
            when {
                index == 0 -> {
                    centerX = itemArea.left + itemWidth / 2f
                    centerY = itemArea.top
                }
                index == columnCount -> {
                    centerX = itemArea.left + itemWidth / 2f
                    centerY = itemArea.top + itemWidth + rowOffset
                }
                index < columnCount -> {
                    // With the numbers above, index 3 gets centerX 42 + 3 * 86 + 43 = 343.
                    centerX = itemArea.left + index * itemWidth + itemWidth / 2f
                    centerY = itemArea.top
                }
                else -> {
                    centerX = itemArea.left + (index - columnCount) * itemWidth + itemWidth / 2f
                    // Second-row cells start at 110 + 86 - 6 = 190, which is 80 px (40 dp) below
                    // the first row at 110.
                    centerY = itemArea.top + itemWidth + rowOffset
                }
            }
            // Adds half a column so that y is the middle of the cell rather than its top. Row one
            // then lands at 153 and row two at 233.
            colorPoints[index] = ColorPoint(
                centerX,
                centerY + (itemWidth / 2f)
            )
        }
    }


    private fun layoutStrokeItems() {
        if (PatchProxy.proxy(arrayOf(), this,
                BoardSettingsView.quickRedirect,
                false, 20535).isSupported) {
            return
        }
        // Inset by half a column so that the first and last stroke items line up under the first
        // and last color columns.
        strokeLeft = (itemArea.left + itemWidth / 2f).toInt()
        strokeRight = (itemArea.right - itemWidth / 2f).toInt()
        strokeCenterY = dpToPx(174f).toInt()
        // The drawables are reloaded on every layout pass, and the selection state set on them
        // earlier is lost.
        selectBg = ContextCompat.getDrawable(context, R.drawable.classroom_board_stroke_select_bg)
        item1Bg = ContextCompat.getDrawable(context, R.drawable.classroom_board_stroke_item1_bg)
        item2Bg = ContextCompat.getDrawable(context, R.drawable.classroom_board_stroke_item2_bg)
        item3Bg = ContextCompat.getDrawable(context, R.drawable.classroom_board_stroke_item3_bg)
        item4Bg = ContextCompat.getDrawable(context, R.drawable.classroom_board_stroke_item4_bg)
        itemSize = dpToPx(itemSizeDp).toInt()
        // Four items have three gaps. With rect1 centered on strokeLeft, rect4.right becomes
        // strokeLeft + half + 3 * gap + 3 * itemSize = strokeRight + half, so rect4 is centered on
        // strokeRight.
        strokeItemGap = (strokeRight - strokeLeft - itemSize * 3) / 3
        val halfItem = itemSize / 2
        val top = strokeCenterY - halfItem
        val bottom = strokeCenterY + halfItem
        mStrokeItemBgRect1 = Rect(strokeLeft - halfItem, top, strokeLeft + halfItem, bottom)
        mStrokeItemBgRect2 = Rect(
            mStrokeItemBgRect1.right + strokeItemGap,
            top,
            mStrokeItemBgRect1.right + strokeItemGap + itemSize,
            bottom
        )
        mStrokeItemBgRect3 = Rect(
            mStrokeItemBgRect2.right + strokeItemGap,
            top,
            mStrokeItemBgRect2.right + strokeItemGap + itemSize,
            bottom
        )
        mStrokeItemBgRect4 = Rect(
            mStrokeItemBgRect3.right + strokeItemGap,
            top,
            mStrokeItemBgRect3.right + strokeItemGap + itemSize,
            bottom
        )

        // At density 2: itemSize 88, dotSize 40, dotLeft 24, so each dot rect is 88 - 48 = 40 px
        // wide and starts 8 px below the item top.
        dotSize = dpToPx(dotSizeDp).toInt()
        val dotTopMargin = dpToPx(4f).toInt()
        val dotLeft = (itemSize - dotSize) / 2
        val dotTop = top + dotTopMargin
        val dotBottom = dotTop + dotSize
        val item1DotRect = Rect(
            mStrokeItemBgRect1.left + dotLeft,
            dotTop,
            mStrokeItemBgRect1.right - dotLeft,
            dotBottom
        )
        val item2DotRect = Rect(
            mStrokeItemBgRect2.left + dotLeft,
            dotTop,
            mStrokeItemBgRect2.right - dotLeft,
            dotBottom
        )
        val item3DotRect = Rect(
            mStrokeItemBgRect3.left + dotLeft,
            dotTop,
            mStrokeItemBgRect3.right - dotLeft,
            dotBottom
        )
        val item4DotRect = Rect(
            mStrokeItemBgRect4.left + dotLeft,
            dotTop,
            mStrokeItemBgRect4.right - dotLeft,
            dotBottom
        )
        // The item drawables are bounded to the small dot rects. Only selectBg gets a full item
        // rect, which drawStrokeSelection sets.
        item1Bg?.bounds = item1DotRect
        item2Bg?.bounds = item2DotRect
        item3Bg?.bounds = item3DotRect
        item4Bg?.bounds = item4DotRect


        // Labels sit 4 dp above the item bottom, below the dot.
        textBaseline = bottom - dpToPx(4f)
        paint.textSize = textSize
        // The first three labels are centered using the width of a single character
        val halfSingleWidth = paint.measureText("细") / 2f
        label1X = mStrokeItemBgRect1.centerX() - halfSingleWidth
        label2X = mStrokeItemBgRect2.centerX() - halfSingleWidth
        label3X = mStrokeItemBgRect3.centerX() - halfSingleWidth
        // The fourth label has two characters, so its own text is measured to center it.
        label4X = mStrokeItemBgRect4.centerX() - (paint.measureText("特粗") / 2f)


    }


    /**
     * The layout is redone on every measure from the measured size. layoutColorPoints takes the
     * height but does not use it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this,
                BoardSettingsView.quickRedirect,
                false, 20536).isSupported) {
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layoutAll(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas?) {

        if (PatchProxy.proxy(arrayOf(canvas), this,
                BoardSettingsView.quickRedirect,
                false, 20537).isSupported) {
            return
        }

        super.onDraw(canvas)

        // Ensures the first color is highlighted when nothing has been chosen yet.
        if (TextUtils.isEmpty(MSelectedColor)) {
            MSelectedColor = COLOR_ARRAY[0]
        }

        // All four methods share one paint, so each sets its own color and text size. Later draws
        // paint over earlier ones.
        drawTitle(canvas)
        drawColorPoints(canvas)
        drawDivider(canvas)
        drawStrokeSelection(canvas)

    }


    private fun drawColorPoints(canvas: Canvas?) {

        if (PatchProxy.proxy(arrayOf(canvas), this,
                BoardSettingsView.quickRedirect,
                false, 20538).isSupported) {
            return
        }

        COLOR_ARRAY.forEachIndexed { n, s ->
            val point = colorPoints[n]
            if (point != null) {
                drawColorCircle(
                    canvas,
                    s,
                    fillColor,
                    point.x,
                    point.y,
                    dpToPx(normalRadius),
                    dpToPx(selectedRadius),
                    s == MSelectedColor
                )
            }
        }
    }


    private fun drawColorCircle(
        canvas: Canvas?,
        colorStr: String,
        fillColorStr: String,
        x: Float, y: Float,
        radius: Float, selectedRadius: Float,
        select: Boolean
    ) {
        if (PatchProxy.proxy(arrayOf(canvas, colorStr, fillColorStr, x, y, radius, selectedRadius,
                    if (select) 1.toByte() else 0.toByte()), this,
                BoardSettingsView.quickRedirect,
                false, 20539).isSupported) {
            return
        }
        if (canvas != null) {
            // The selected dot first gets a larger fillColor circle, leaving a ring selectedRadius
            // - radius (3 dp) wide around the color.
            if (select) {
                paint.color = ColorUtils.parseColor(fillColorStr)
                canvas.drawCircle(x, y, selectedRadius, paint)
            }

            // The white color gets a dark outline so it stays visible
            if (colorStr.equals(COLOR_ARRAY[10])) {
                paint.color = ColorUtils.parseColor("#FF2E3039")
                canvas.drawCircle(x, y, radius + dpToPx(1f), paint)
            }
            paint.color = ColorUtils.parseColor(colorStr)
            canvas.drawCircle(x, y, radius, paint)
        }
    }

    private fun dpToPx(dp: Float): Float = dp * density


    private fun drawTitle(canvas: Canvas?) {


        if (PatchProxy.proxy(arrayOf(canvas), this,
                BoardSettingsView.quickRedirect,
                false, 20540).isSupported) {
            return
        }

        paint.textSize = textSize
        paint.color = Color.WHITE
        // Centers the title horizontally by subtracting its measured width from measuredWidth;
        // topMargin is the text baseline.
        val start =
            (measuredWidth - paint.measureText(context.getString(R.string.classroom_board_setting_title))) / 2
        canvas?.drawText(
            context.getString(R.string.classroom_board_setting_title),
            start,
            topMargin,
            paint
        )
    }


    private fun drawDivider(canvas: Canvas?) {

        if (PatchProxy.proxy(arrayOf(canvas), this,
                BoardSettingsView.quickRedirect,
                false, 20541).isSupported) {
            return
        }

        paint.color = ContextCompat.getColor(context, R.color.classroom_board_setting_line)
        // The end point's y is lineWidth dp below the start.
        canvas?.drawLine(
            lineStartX,
            lineY,
            lineStartX + dpToPx(lineLength),
            lineY + dpToPx(lineWidth),
            paint
        )
    }

    private fun drawStrokeSelection(canvas: Canvas?) {


        if (PatchProxy.proxy(arrayOf(canvas), this,
                BoardSettingsView.quickRedirect,
                false, 20542).isSupported) {
            return
        }

        // Each branch marks one item drawable selected and the rest normal, then draws selectBg
        // behind that item. If no case matches, the states and the background are left as they
        // were.
        when (MSelectedStroke) {

            STROKE_SIZES[0] -> {
                item1Bg?.setState(KEY_STATE_SELECTED)
                item2Bg?.setState(KEY_STATE_NORMAL)
                item3Bg?.setState(KEY_STATE_NORMAL)
                item4Bg?.setState(KEY_STATE_NORMAL)
                selectBg?.bounds = mStrokeItemBgRect1
                selectBg?.draw(canvas)
            }

            STROKE_SIZES[1] -> {
                item1Bg?.setState(KEY_STATE_NORMAL)
                item2Bg?.setState(KEY_STATE_SELECTED)
                item3Bg?.setState(KEY_STATE_NORMAL)
                item4Bg?.setState(KEY_STATE_NORMAL)
                selectBg?.bounds = mStrokeItemBgRect2
                selectBg?.draw(canvas)
            }

            STROKE_SIZES[2] -> {
                item1Bg?.setState(KEY_STATE_NORMAL)
                item2Bg?.setState(KEY_STATE_NORMAL)
                item3Bg?.setState(KEY_STATE_SELECTED)
                item4Bg?.setState(KEY_STATE_NORMAL)
                selectBg?.bounds = mStrokeItemBgRect3
                selectBg?.draw(canvas)
            }

            STROKE_SIZES[3] -> {
                item1Bg?.setState(KEY_STATE_NORMAL)
                item2Bg?.setState(KEY_STATE_NORMAL)
                item3Bg?.setState(KEY_STATE_NORMAL)
                item4Bg?.setState(KEY_STATE_SELECTED)
                selectBg?.bounds = mStrokeItemBgRect4
                selectBg?.draw(canvas)
            }


        }

        // The dots are drawn after selectBg so they sit on top of it.
        item1Bg?.draw(canvas)
        item2Bg?.draw(canvas)
        item3Bg?.draw(canvas)
        item4Bg?.draw(canvas)


        paint.textSize = textSize
        paint.color = textColor
        canvas?.drawText("细", label1X, textBaseline, paint)
        canvas?.drawText("中", label2X, textBaseline, paint)
        canvas?.drawText("粗", label3X, textBaseline, paint)
        canvas?.drawText("特粗", label4X, textBaseline, paint)


    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {


        val redirect = PatchProxy.proxy(arrayOf(event), this,
            BoardSettingsView.quickRedirect,
            false, 20543)
        if (redirect.isSupported) {
            return redirect.result as Boolean
        }

        // A null event goes straight to the superclass.
        event ?: return super.onTouchEvent(event)
        // Both ACTION_DOWN and ACTION_UP are hit tested; other actions such as moves go to the
        // superclass.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            when {
                // Stroke items are checked before color dots, and a stroke changes on either down
                // or up.
                isInsideRect(x, y, mStrokeItemBgRect1) -> {
                    setStroke(STROKE_SIZES[0])
                    invalidate()
                    return true
                }
                isInsideRect(x, y, mStrokeItemBgRect2) -> {
                    setStroke(STROKE_SIZES[1])
                    invalidate()
                    return true
                }

                isInsideRect(x, y, mStrokeItemBgRect3) -> {
                    setStroke(STROKE_SIZES[2])
                    invalidate()
                    return true
                }

                isInsideRect(x, y, mStrokeItemBgRect4) -> {
                    setStroke(STROKE_SIZES[3])
                    invalidate()
                    return true
                }


            }
            // A color is set only on ACTION_UP. Returning true on ACTION_DOWN keeps the rest of
            // the gesture coming to this view so that the UP arrives.
            colorPoints.forEachIndexed { n, point ->
                if (point != null && isInsideCircle(x, y, point, itemWidth / 2)) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        setColor(COLOR_ARRAY[n])
                    }
                    invalidate()
                    return true
                }
            }
            // Returning false for an ACTION_DOWN outside every target means the later events of
            // that gesture are not delivered here.
            return false
        }

        return super.onTouchEvent(event)

    }


    private fun isInsideRect(x: Float, y: Float, rect: Rect): Boolean {
        // The comparisons are strict, so a touch exactly on an edge does not count.
        return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom
    }


    private fun isInsideCircle(x: Float, y: Float, point: ColorPoint, radius: Float): Boolean {

        val redirect = PatchProxy.proxy(arrayOf(x, y, point, radius), this,
            BoardSettingsView.quickRedirect,
            false, 20544)
        if (redirect.isSupported) {
            return redirect.result as Boolean
        }

        // Tests a square of side 2 * radius around the center, not a true circle. With itemWidth
        // 86, any point within 43 px on both axes hits.
        return x > point.x - radius && x < point.x + radius && y > (point.y - radius) && y < (point.y + radius)
    }

    private fun setColor(color: String) {

        if (PatchProxy.proxy(arrayOf(color), this,
                BoardSettingsView.quickRedirect,
                false, 20545).isSupported) {
            return
        }
        // The flag is raised only when the value changes; picking the current color again leaves
        // it untouched.
        if (MSelectedColor != color) {
            MColorChange = true
        }
        MSelectedColor = color
    }

    private fun setStroke(strokeSize: Float) {
        // Compared with Float equality; values taken from STROKE_SIZES match exactly.
        if (MSelectedStroke != strokeSize) {
            MStrokeChange = true
        }
        MSelectedStroke = strokeSize
    }

    /**
     * Sets MStrokeChange to neither value and does not call invalidate, so the highlight updates
     * only on the next draw.
     */
    fun resetStroke() {

        if (PatchProxy.proxy(arrayOf(), this,
                BoardSettingsView.quickRedirect,
                false, 20546).isSupported) {
            return
        }

        MSelectedStroke = STROKE_SIZES[0]
    }
}
