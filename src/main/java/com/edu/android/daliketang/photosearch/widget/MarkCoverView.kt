/*
 * Draws an overlay of marks on top of a picture of items, and reports taps on them. setItems
 * stores the list, derives the displayable subset and a count, then requests layout. onLayout
 * turns each item's normalized cut-frame corners into view-pixel frame rects, assigns display
 * texts and measures the label, and both onDraw and onTouchEvent read these results.
 * Auto-corrected items get a green check or a red loop, and all others get a tinted rounded box
 * with a label badge. Drawing covers every item, but indexes exchanged with callers always refer
 * to the displayable subset.
 */
package com.edu.android.daliketang.photosearch.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.edu.android.daliketang.photosearch.R
import com.edu.android.photosearch.base.model.ItemResult

import org.jetbrains.anko.g

class MarkCoverView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {


    /**
     * Every item passed to setItems; onDraw and computeItemRects walk this full list.
     */
    private var items: List<ItemResult>? = null
    /**
     * Items whose isDisplay() is true, kept in list order and rebuilt only in setItems; click
     * positions, getDisplayItem and indexOfItem all index into this list.
     */
    private var displayItems: List<ItemResult>? = null

    /**
     * 按下时的item
     */
    private var pressedItem: ItemResult? = null

    /**
     * 按下时的item位置
     */
    private var pressedIndex: Int = 0
    /**
     * 错题个数
     */
    var impeachCount:Int = 0

    /**
     * Receives the displayItems index of a tapped item when the finger lifts.
     */
    var onMarkCoverViewClickListener: OnMarkCoverViewClickListener? = null


    /**
     * 对错绘制paint
     */
    private val rightPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0ED982")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = g.a(context, 2).toFloat()
        }
    }

    private val wrongPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF4D4D")
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeWidth = g.a(context, 2).toFloat()
        }
    }

    /**
     * 题目绘制paint
     */
    private val questionBgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0F10A4FF")
            style = Paint.Style.FILL
        }
    }

    private val questionPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFFFFF")
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeWidth = g.a(context, 2).toFloat()
        }
    }

    private val questionTextBgPaint: Paint by lazy {
        Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    }

    private val questionTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#10A4FF")
            textSize = g.a(context, 10).toFloat()
            textAlign = Paint.Align.RIGHT
            style = Paint.Style.FILL
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Decoded once at construction and stretched into textBgRect behind each label, because
     * drawBitmap gets a null source rect.
     */
    private val backgroundBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.jiexi_bg)

    /**
     * Shared by both path builders, which reset it first, so drawing needs no new Path per item.
     */
    private val path = Path()

    /**
     * Filled in onLayout from the label text; onDraw uses it to size the badge and place the
     * baseline.
     */
    private val textBounds = Rect()
    private val textBgRect = RectF()

    /**
     * requestLayout makes onLayout run computeItemRects, so frame rects and display texts are
     * ready before the next draw.
     */
    fun setItems(items: List<ItemResult>?) {
        this.items = items
        displayItems = this.items?.filter { it.isDisplay() }
        // Counts every item except auto-corrected ones whose result is 1, so uncorrected question
        // items are counted too; a null list gives 0.
        impeachCount = this.items?.count { !(it.isAutoCorrected() && it.getCorrectResult() == 1) }?:0
        requestLayout()
    }

    fun getDisplayItemCount(): Int {
        return displayItems?.size ?: 0
    }

    fun getFirstCorrectedItem(): ItemResult? {
        return displayItems?.find { it.isAutoCorrected() }
    }

    fun getFirstQuestionItem(): ItemResult? {
        return displayItems?.find { !it.isAutoCorrected() }
    }

    /**
     * Throws if no items have been set or the index is outside displayItems.
     */
    fun getDisplayItem(index: Int): ItemResult {
        return displayItems?.get(index)!!
    }

    /**
     * Matches against the display text assigned in computeItemRects; an unknown id gives -1 from
     * indexOf(null), and 0 only when displayItems is null.
     */
    fun indexOfItem(id: String): Int {
        val item = displayItems?.find {
            it.getDisplayText() == id
        }
        return displayItems?.indexOf(item) ?: 0
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        items?.forEach { item ->
            if (item.isAutoCorrected()) {
                // A result of 1 draws the green check, and any other value draws the red loop.
                if (item.getCorrectResult() == 1) {
                    canvas.drawPath(createRightPath(item.getFrameRect(), path), rightPaint)
                } else {
                    canvas.drawPath(createWrongPath(item.getFrameRect(), path), wrongPaint)
                }
            } else {
                // 绘制题目
                // 绘制题目背景
                canvas.drawRoundRect(item.getFrameRect(), g.a(context, 8).toFloat(), g.a(context, 8).toFloat(), questionBgPaint)
                // 绘制题目边框
                canvas.drawRoundRect(item.getFrameRect(), g.a(context, 8).toFloat(), g.a(context, 8).toFloat(), questionPaint)
                // 绘制解析按钮
                if (item.getFrameRect().height() > textBounds.height() + g.a(context, 6)) {
                    // Badge sits in the frame's top-right corner, as tall as the text plus
                    // g.a(context, 6) and as wide as the text plus the same amount; it is skipped
                    // when the frame is too short.
                    textBgRect.set(
                        item.getFrameRect().right - textBounds.width() - g.a(context, 6),
                        item.getFrameRect().top,
                        item.getFrameRect().right,
                        item.getFrameRect().top + textBounds.height() + g.a(context, 6)
                    )
                    canvas.drawBitmap(backgroundBitmap, null, textBgRect, questionTextBgPaint)
                    // Text is right-aligned, so x is its right edge; textBounds.top is negative,
                    // so with top -20 the baseline lands 20 plus g.a(context, 3) below the frame
                    // top.
                    canvas.drawText("解析", item.getFrameRect().right - g.a(context, 3), item.getFrameRect().top - textBounds.top + g.a(context, 3), questionTextPaint)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        computeItemRects()
        // Must run before onDraw reads textBounds; measures both characters of the label.
        questionTextPaint.getTextBounds("解析", 0, 2, textBounds)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Down clears the previous hit and picks the first displayable item whose frame, grown by
        // g.a(context, 3) on each side, contains the point.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            pressedItem = null
            pressedIndex = 0
            val x = event.x
            val y = event.y
            var idx = 0
            displayItems?.forEach { item ->
                val minX = item.getFrameRect().left - g.a(context, 3)
                val maxX = item.getFrameRect().right + g.a(context, 3)
                val minY = item.getFrameRect().top - g.a(context, 3)
                val maxY = item.getFrameRect().bottom + g.a(context, 3)
                if (x in minX..maxX && y in minY..maxY) {
                    pressedItem = item
                    pressedIndex = idx
                    // Returns from onTouchEvent itself, because forEach is inline, so the scan
                    // stops at the first hit.
                    return true
                }
                idx++
            }
        } else if (event.actionMasked == MotionEvent.ACTION_UP && pressedItem != null) {
            // Fires whenever a down hit an item, wherever the finger lifts.
            onMarkCoverViewClickListener?.onItemClick(pressedIndex)
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    private fun computeItemRects() {
        // Cut-frame points 0 and 2 are opposite corners in 0..1 fractions, scaled by the measured
        // size; for example X 0.25 in an 800 px wide view gives 200.
        items?.forEach { item ->
            item.setFrameRect(RectF(
                item.getCutFrame().points[0].X.toFloat() * measuredWidth,
                item.getCutFrame().points[0].Y.toFloat() * measuredHeight,
                item.getCutFrame().points[2].X.toFloat() * measuredWidth,
                item.getCutFrame().points[2].Y.toFloat() * measuredHeight
            ))
            // Concatenates the search item id and the search correct id, which indexOfItem
            // compares against.
            item.setDisplayText("${item.getSearchItemId()}${item.getSearchCorrectId()}")
        }
    }

    /**
     * 创建错误的path
     * @param rect: RectF
     * @param path: Path
     * @return Path
     */
    private fun createWrongPath(rect: RectF, path: Path): Path {
        // Builds a closed-looking loop from four cubic curves at fixed fractions of the rect, so
        // it scales with the frame; some control points lie just beyond 0..1, so the stroke bulges
        // slightly outside.
        path.reset()
        val width: Float = rect.width()
        val height: Float = rect.height()
        path.moveTo(rect.left + (width * 0.214).toFloat(),
            rect.top + (height * 0.03168).toFloat())
        path.cubicTo(rect.left + (width * 0.13737).toFloat(),
            rect.top + (height * 0.08872).toFloat(),
            rect.left + (width * 0.00174).toFloat(),
            rect.top + (height * 0.24991).toFloat(),
            rect.left + (width * 0.00001).toFloat(),
            rect.top + (height * 0.49574).toFloat())
        path.cubicTo(rect.left + (width * -0.00228).toFloat(),
            rect.top + (height * 0.82374).toFloat(),
            rect.left + (width * 0.26171).toFloat(),
            rect.top + (height * 1.02905).toFloat(),
            rect.left + (width * 0.53341).toFloat(),
            rect.top + (height * 0.99665).toFloat())
        path.cubicTo(rect.left + (width * 0.80512).toFloat(),
            rect.top + (height * 0.96426).toFloat(),
            rect.left + (width * 1.00148).toFloat(),
            rect.top + (height * 0.79567).toFloat(),
            rect.left + (width * 0.99999).toFloat(),
            rect.top + (height * 0.50853).toFloat())
        path.cubicTo(rect.left + (width * 0.9985).toFloat(),
            rect.top + (height * 0.2214).toFloat(),
            rect.left + (width * 0.7546).toFloat(),
            rect.top + (height * -0.19804).toFloat(),
            rect.left + (width * 0.34455).toFloat(),
            rect.top + (height * 0.10548).toFloat())
        return path;
    }

    /**
     * 创建正确的path
     * @param rect: RectF
     * @param path: Path
     * @return Path
     */
    private fun createRightPath(rect: RectF, path: Path):
        Path {
        path.reset()
        // The check is 1.5 times as wide as the frame is tall, so a 40 px tall frame gives a 60 by
        // 40 mark.
        val width: Float = rect.height() * 1.5f
        val height: Float = rect.height()
        // Centres the mark on the frame's bottom-right corner, so right 300 gives left 270; if its
        // right half would pass the view edge, it is pinned g.a(context, 3) inside the edge
        // instead.
        val left = if (rect.right + width / 2 < measuredWidth) {
            rect.right - width / 2
        } else {
            measuredWidth - width - g.a(context, 3)
        }
        val top = if (rect.bottom + height / 2 < measuredHeight) {
            rect.bottom - height / 2
        } else {
            measuredHeight - height - g.a(context, 3)
        }
        // Starts partway down the left side, dips to the bottom near a quarter of the width, then
        // rises to the top-right corner.
        path.moveTo(left, top + (height * 0.46424).toFloat())
        path.cubicTo(left + (width * 0.02759).toFloat(), top + (height * 0.61343).toFloat(),
            left + (width * 0.10922).toFloat(), top + (height * 0.99848).toFloat(),
            left + (width * 0.25764).toFloat(), top + height)
        path.cubicTo(left + (width * 0.45348).toFloat(), top + (height * 1.002).toFloat(),
            left + (width * 0.84638).toFloat(), top + (height * 0.19162).toFloat(),
            left + width, top)
        return path;
    }


    interface OnMarkCoverViewClickListener {
        fun onItemClick(position: Int)
    }
}
