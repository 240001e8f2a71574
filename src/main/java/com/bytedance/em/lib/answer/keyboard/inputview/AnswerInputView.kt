/*
 * Renders a formula answer held in a root CommandGroup and edits it through the soft keyboard,
 * public calls and taps, with a blinking cursor and scrolling. Text and key codes enter through
 * the InputConnection or inputText/sendKeyCode. They pass an optional InputInterceptor, get
 * logged, and are applied to the container. Every edit ends in refreshAfterEdit, which re-measures
 * the view, may rescale the font, places the container, fires the boundary and readiness
 * callbacks, redraws and scrolls the cursor into view. Measurement is lazy: updateMeasuredSize
 * stores targetWidth/targetHeight and requests layout, and onMeasure only resolves those targets
 * against the parent's MeasureSpec.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.text.InputType
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Scroller

import com.edu.android.daliketang.R
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem
import com.bytedance.em.lib.answer.keyboard.inputview.command.CommandText
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.CommandGroup
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.CompositeCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.FractionCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.SuperscriptCommand
import com.ss.android.common.event.EventTracker
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 这个View是输入View，提供多种输入接口
 */
class AnswerInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Re-read from the container on every access, so the list always reflects the latest edits and
     * must not be cached across one.
     */
    internal val itemList: List<BaseItem>
        get() = rootContainer.getCommands()

    private val minHeightDefault = DimensionUtils.dipToPx(context, 40).toInt()
    private val minWidthDefault = DimensionUtils.dipToPx(context, 20).toInt()

    /**
     * Matches text that consists only of characters outside the Basic Multilingual Plane
     * (surrogate pairs) or in U+2600 to U+2B55; commitText lets such text through to the base
     * connection without adding it to the formula.
     */
    private val emojiPattern: Regex = Regex("[^\\u0000-\\uFFFF]|[\\u2600-\\u2B55]")
    /**
     * Extra space kept around the cursor region when scrolling and added to the horizontal scroll
     * range, so the cursor never sits flush against an edge.
     */
    private val horizontalMargin = DimensionUtils.dipToPx(context, 10).toInt()
    private val verticalMargin = DimensionUtils.dipToPx(context, 5).toInt()

    var fontSizeMode = FontSizeMode.DEFAULT

    /**
     * The setter re-applies the max width, focusability and cursor blink. onDraw also reads this
     * flag to skip the cursor, and the callbacks and tracking read it too.
     */
    var editable: Boolean = true
        set(value) {
            field = value
            updateEditableState()
        }

    // 内容水平方向对齐方式
    var gravity: Int = Gravity.START or Gravity.TOP

    // 文本颜色
    var textColor: Int = Color.BLACK

    // view的最大宽度和最大高度
    var viewMaxWidth: Int = if (editable) DimensionUtils.screenWidth(context) else Int.MAX_VALUE
        set(value) {
            field = value
            updateMeasuredSize()
        }

    /**
     * Every change to this limit or to viewMaxWidth re-runs updateMeasuredSize, which can shrink
     * or grow the font in the AUTO font modes.
     */
    var viewMaxHeight: Int = Int.MAX_VALUE
        set(value) {
            field = value
            updateMeasuredSize()
        }

    /**
     * Sizes the view wants; onMeasure resolves them against the parent's constraints, and reset
     * snaps them back to the minimum sizes.
     */
    private var targetHeight: Int = minHeightDefault
    private var targetWidth: Int = minWidthDefault

    private val cursor = RectDrawable()

    private var blinkCount = 0
    private var blinkAnimator: ValueAnimator? = null

    private val rootContainer = CommandGroup(this)

    var debugOutputHandler: ((String) -> Unit)? = null

    /**
     * Called with two flags computed by notifyCursorBoundary from the current item and its place
     * in itemList.
     */
    var onCursorHitBoundaryCallback: ((Boolean, Boolean) -> Unit)? = null
    var onInputReadyCallback: ((Boolean) -> Unit)? = null
    var onInputCallback: ((String) -> Unit)? = null

    // 输入拦截器，返回true时该输入不再交给输入框处理
    interface InputInterceptor {
        fun intercept(keyCode: Int, text: String, formulaContext: FormulaContext): Boolean
    }

    /**
     * Consulted before every committed text and every key-down; returning true stops the view from
     * applying that input.
     */
    var onInputInterceptor: InputInterceptor? = null

    var clearHandler: (() -> Unit)? = null

    /**
     * 滑动相关属性
     * */
    private val scroller: Scroller = Scroller(context)
    private val touchSlop: Int
    private val gestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.OnGestureListener {
            // Tap coordinates are shifted by the scroll offset so they match the items' absolute
            // bounds.
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                if (e != null) {
                    // 如果根容器可以支持在非编辑状态下执行操作，可以根据根容器是否消费事件的返回来完成click事件上报
                    if (!editable) {
                        return performClick()
                    }

                    val curX = e.x + scrollX
                    val curY = e.y + scrollY

                    var consume = false

                    // Every item is visited. A hit item becomes current and gets the tap position,
                    // and a CompositeCommand hit is focused. Each CompositeCommand missed by the
                    // tap loses focus, so only hit composites stay focused after the loop.
                    for (item: BaseItem in itemList) {
                        if (item.bounds.absoluteBounds().contains(curX, curY)) {
                            setCurrentAnswerItem(item)

                            if (item is CompositeCommand) {
                                if (!item.isFocused) {
                                    item.isFocused = true
                                }
                            }
                            item.onMoved(curX, curY)
                            consume = true
                        } else {
                            if (item is CompositeCommand) {
                                item.isFocused = false
                            }
                        }
                    }

                    // A tap that hits no item and lies right of the content end moves focus to the
                    // container's last position, after unfocusing the current composite.
                    if (!consume && curX > getContentWidth() + paddingStart) {
                        if (getCurrentAnswerItem() is CompositeCommand) {
                            (getCurrentAnswerItem() as CompositeCommand).isFocused = false
                        }
                        rootContainer.focusLast()
                    }

                    notifyCursorBoundary()

                    invalidate()
                    return true
                }
                return false
            }

            override fun onDown(e: MotionEvent?): Boolean {
                // Returning false here makes the detector ignore the rest of the gesture when the
                // view can neither be clicked nor scrolled.
                val scrollable = canScrollHorizontally(-1) || canScrollHorizontally(
                    1
                ) || canScrollVertically(
                    -1
                ) || canScrollVertically(1)
                if (!isClickable && !scrollable) {
                    return false
                }
                // A new touch stops any running fling so the content halts under the finger.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Velocities are negated because the scroll offset moves opposite to the finger.
                // The upper bounds are range minus view size; a negative bound is clamped away by
                // scrollTo.
                scroller.fling(
                    scrollX, scrollY,
                    -velocityX.toInt(), -velocityY.toInt(),
                    0, computeHorizontalScrollRange() - width,
                    0, computeVerticalScrollRange() - height
                )
                invalidate()
                return true
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // distanceX/Y is the previous position minus the current one, which is already the
                // scroll delta; scrollTo clamps the result.
                scrollBy(distanceX.toInt(), distanceY.toInt())
                return true
            }

            override fun onShowPress(e: MotionEvent?) {
            }

            override fun onLongPress(e: MotionEvent?) {
                performLongClick()
            }

        }
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener)

    /**
     * Drives the fling: each frame moves to the scroller's current position and schedules another
     * frame until the scroller finishes.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
        super.computeScroll()
    }

    /**
     * Every scroll, including scrollBy and flings, is clamped to the content. For example, a range
     * of 500 and a width of 300 give maxScrollX 200, so scrollTo(250, 0) lands at 200 and
     * scrollTo(-20, 0) at 0.
     */
    override fun scrollTo(x: Int, y: Int) {
        val maxScrollX = max(0, computeHorizontalScrollRange() - width)
        val maxScrollY = max(0, computeVerticalScrollRange() - height)
        val scrollX = when {
            x < 0 -> 0
            x > maxScrollX -> maxScrollX
            else -> x
        }
        val scrollY = when {
            y < 0 -> 0
            y > maxScrollY -> maxScrollY
            else -> y
        }
        super.scrollTo(scrollX, scrollY)
    }

    /**
     * Runs once from init, after all property initializers, so rootContainer and cursor already
     * exist when they are configured here.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.AnswerInputView, 0, 0)
            // Assigning through the setter already calls updateEditableState, which starts the
            // blink and sets the max width.
            editable = a.getBoolean(R.styleable.AnswerInputView_editable, true)
            val cursorColor = a.getColor(R.styleable.AnswerInputView_cursor_color, Color.BLUE)
            textColor = a.getColor(R.styleable.AnswerInputView_text_color, textColor)
            val baseTextSize =
                DimensionUtils.spToPx(context, BASE_TEXT_SIZE).roundToInt()
            val textDimenSize = a.getDimensionPixelSize(
                R.styleable.AnswerInputView_text_size,
                baseTextSize
            )
            // The scale is relative to the base size in pixels. For example, a base of 48px and a
            // text_size of 72px give textScale 1.5. The container starts at that scale, and
            // growFont never grows past it.
            textScale = textDimenSize.toFloat() / baseTextSize
            rootContainer.scale = textScale
            cursor.paint.color = cursorColor
            gravity = a.getInt(
                R.styleable.AnswerInputView_gravity,
                gravity
            )
            a.recycle()
        }

        if (minimumHeight == 0) {
            minimumHeight = minHeightDefault
        }
        if (minimumWidth == 0) {
            minimumWidth = minWidthDefault
        }
        // The targets start at the minimum sizes, including the fallback minimums set just above
        // when the layout gave none.
        targetWidth = minimumWidth
        targetHeight = minimumHeight
        // Covers the case where attrs is null and the editable setter never ran. The isHighlighted
        // guard in updateEditableState stops a second blink animator from being created.
        updateEditableState()
    }

    /**
     * Being editable means screen-width max width, focusable, and a running blink. Non-editable
     * views get an unbounded width, and their blinking is not stopped here.
     */
    private fun updateEditableState() {
        var maxWidth = Int.MAX_VALUE
        if (editable) {
            if (!cursor.isHighlighted) {
                startCursorBlink()
            }
            maxWidth = DimensionUtils.screenWidth(context)
        }
        viewMaxWidth = maxWidth

        isFocusableInTouchMode = editable
        isFocusable = editable
    }

    fun setMaxHeight(maxHeight: Int) {
        this.viewMaxHeight = maxHeight
    }

    fun setCursorColor(color: Int) {
        cursor.paint.color = color
    }

    override fun onCheckIsTextEditor(): Boolean {
        return editable
    }


    /**
     * NO_EXTRACT_UI keeps the IME from replacing the view with a full-screen extract editor, for
     * example in landscape.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        outAttrs?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        outAttrs?.inputType = InputType.TYPE_CLASS_TEXT

        return object : BaseInputConnection(this@AnswerInputView, true) {
            // normal
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                if (text.matchesEmoji()) {
                    return super.commitText(text, newCursorPosition)
                }

                // The comparison with true also covers a missing interceptor, so text is applied
                // unless an interceptor explicitly returns true. Text is reported with key code
                // -1.
                if (onInputInterceptor?.intercept(
                        -1,
                        text.toString(),
                        getCurFormulaContext()
                    ) != true
                ) {
                    dispatchText(text.toString())
                }
                return super.commitText(text, newCursorPosition)
            }

            //special
            override fun sendKeyEvent(event: KeyEvent): Boolean {

                // Only key-down is handled, so a press plus release applies each key once.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (onInputInterceptor?.intercept(
                            event.keyCode,
                            "",
                            getCurFormulaContext()
                        ) != true
                    ) {
                        dispatchKeyCode(event.keyCode)
                    }
                }

                return super.sendKeyEvent(event)
            }
        }
    }

    /**
     * Classifies where the cursor is from the parent of the deepest current CommandText. A
     * fraction parent gives FRACTION, a superscript parent gives SQUARE, and anything else, or no
     * item at all, gives ROOT.
     */
    private fun getCurFormulaContext(): FormulaContext {
        val deepAnswerItem = getCurrentDeepAnswerItem()
        return when (val parent = deepAnswerItem?.parentCommand) {
            null -> {
                FormulaContext.ROOT
            }
            is FractionCommand -> {
                FormulaContext.FRACTION
            }
            is SuperscriptCommand -> {
                FormulaContext.SQUARE
            }
            else -> {
                FormulaContext.ROOT
            }
        }
    }

    private fun CharSequence.matchesEmoji() = emojiPattern.matches(this)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        awakenScrollBars()
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Changing either minimum re-clamps the targets and forces a new layout pass.
     */
    override fun setMinimumWidth(minWidth: Int) {
        super.setMinimumWidth(minWidth)
        updateMeasuredSize()
        requestLayout()
    }

    override fun setMinimumHeight(minHeight: Int) {
        super.setMinimumHeight(minHeight)
        updateMeasuredSize()
        requestLayout()
    }

    /**
     * A new size changes the centering offsets, so the content is repositioned and the cursor is
     * kept visible.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCursorPosition()
        scrollToCursor()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveMeasuredSize(targetWidth, widthMeasureSpec),
            resolveMeasuredSize(targetHeight, heightMeasureSpec)
        )
    }

    /**
     * The cursor is placed on each frame from the container's default bounds, rounded outward to
     * whole pixels. It is drawn only while editable.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            rootContainer.draw(it)
            if (!editable) {
                return
            }
            val cursorBounds = cursor.bounds
            val bounds = rootContainer.createDefaultBounds().absoluteBounds()
            val rect = Rect()
            bounds.roundOut(rect)
            cursorBounds.set(rect)
            cursor.draw(it)
        }
    }

    /**
     * Cancelling on detach stops the infinite animator from invalidating a detached view.
     * onAttachedToWindow restarts it, since isStarted is false after cancel.
     */
    override fun onDetachedFromWindow() {
        blinkAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (editable && blinkAnimator?.isStarted == false) {
            blinkAnimator?.start()
        }
    }

    /**
     * setTextSize divides by the literal 24, the same number as BASE_TEXT_SIZE. For example,
     * setTextSize(36) gives scale 1.5.
     */
    private var textSize: Int = 24
    private var textScale: Float = 1f

    fun setTextSize(textSize: Int) {
        this.textSize = textSize
        textScale = textSize.toFloat() / 24
        rootContainer.scale = textScale
        updateMeasuredSize()
    }

    /**
     * Avoids a full rebuild when the new string only extends or truncates the current one at its
     * end. For example, "x+1" becoming "x+12" parses only "2" after the last position. The result
     * is checked against the requested string, and on a mismatch the content is cleared and fully
     * reparsed.
     */
    fun setLaTexString(laTexString: String) {
        val old = getLaTexString()
        var result = false

        if (old.isNotEmpty() && laTexString.startsWith(old)) {
            val substring = laTexString.substring(old.length, laTexString.length)
            rootContainer.focusLast()
            LatexInputParser.parseLaTexString(this, substring)
            result = getLaTexString() == laTexString
        } else if (laTexString.isNotEmpty() && old.startsWith(laTexString)) {
            rootContainer.focusLast()
            var x: String
            // Deletes from the end at least once. It stops when the string is no longer longer
            // than the target or no longer starts with it, for example "x+12" down to "x+1".
            do {
                dispatchKeyCode(KeyEvent.KEYCODE_DEL)

                x = getLaTexString()
            } while (x.length > laTexString.length && x.startsWith(laTexString))
            result = getLaTexString() == laTexString
        }

        if (!result) {
            // Passing false skips requestLayout in reset; the updateMeasuredSize call below sets
            // the final size.
            reset(false)
            LatexInputParser.parseLaTexString(this, laTexString)
        }

        updateMeasuredSize()
        updateCursorPosition()
        invalidate()
    }

    fun getLaTexString(): String {
        return rootContainer.getLabel()
    }

    /**
     * A non-editable view reports ready without firing callbacks. Otherwise the LaTeX is always
     * sent to onInputCallback, and readiness is false when the content is empty or any item's
     * isFocusable() is false.
     */
    private fun notifyInputReady(): Boolean {
        if (!editable) {
            return true
        }
        onInputCallback?.invoke(getLaTexString())
        if (isEmpty2()) {
            onInputReadyCallback?.invoke(false)
            return false
        }

        for (i in itemList.indices) {
            if (!itemList[i].isFocusable()) {
                onInputReadyCallback?.invoke(false)
                return false
            }
        }


        onInputReadyCallback?.invoke(true)
        return true
    }

    internal val standTextSize: Float
        get() = DimensionUtils.spToPx(context, BASE_TEXT_SIZE)

    fun inputText(text: String) {
        dispatchText(text)
    }

    /**
     * Input is tracked only while editable; the debug handler sees all input.
     */
    private fun dispatchText(text: String) {
        if (editable) {
            val bundle = Bundle()
            bundle.putString(KEY_TEXT, text)
            EventTracker.onEvent(EVENT_INPUT_VIEW_RECEIVE, bundle)
        }
        debugOutputHandler?.invoke("text:$text")

        rootContainer.inputText(text)

        refreshAfterEdit()
    }

    fun sendKeyCode(keyCode: Int) {
        dispatchKeyCode(keyCode)
    }

    /**
     * Standard key codes cover clearing, deletion and cursor movement. The numeric app-specific
     * codes each insert a FormulaType into the container, and each ends with refreshAfterEdit.
     * Unknown codes are ignored, apart from tracking and debug output.
     */
    private fun dispatchKeyCode(keyCode: Int) {
        if (editable) {
            val bundle = Bundle()
            bundle.putInt(KEY_CODE, keyCode)
            EventTracker.onEvent(EVENT_INPUT_VIEW_RECEIVE, bundle)
        }
        debugOutputHandler?.invoke("keyCode:$keyCode")
        when (keyCode) {
            KeyEvent.KEYCODE_CLEAR -> {
                reset()
            }
            KeyEvent.KEYCODE_DEL -> {
                // Deleting from empty content does nothing and fires no callbacks.
                if (isEmpty2()) return
                rootContainer.isPressed()
                refreshAfterEdit()
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                moveCursorLeft()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                moveCursorRight()
            }
            1001 -> {
                rootContainer.inputFormula(FormulaType.FRAC)
                refreshAfterEdit()
            }

            1005 -> {
                rootContainer.inputFormula(FormulaType.SQRT)
                refreshAfterEdit()
            }
            1006 -> {
                rootContainer.inputFormula(FormulaType.R_SUPERSCRIPT)
                refreshAfterEdit()
            }
            1007 -> {
                rootContainer.inputFormula(FormulaType.R_SUBSCRIPT)
                refreshAfterEdit()
            }
            1003 -> {
                rootContainer.inputFormula(FormulaType.DEGREE)
                refreshAfterEdit()
            }
            1009 -> {
                rootContainer.inputFormula(FormulaType.MIXED_FRAC)
                refreshAfterEdit()
            }
            1002 -> {
                rootContainer.inputFormula(FormulaType.R_SUPERSCRIPT_2)
                refreshAfterEdit()
            }
            1008 -> {
                rootContainer.inputFormula(FormulaType.R_SUPERSCRIPT_3)
                refreshAfterEdit()
            }
            1010 -> {
                rootContainer.inputFormula(FormulaType.SQRT_3)
                refreshAfterEdit()
            }
            1011 -> {
                rootContainer.inputFormula(FormulaType.SQRT_N)
                refreshAfterEdit()
            }
            1028 -> {
                rootContainer.inputFormula(FormulaType.PI_HALF)
                refreshAfterEdit()
            }
            1029 -> {
                rootContainer.inputFormula(FormulaType.PI_ONE_THIRD)
                refreshAfterEdit()
            }
            1024 -> {
                rootContainer.inputFormula(FormulaType.ABSOLUTE)
                refreshAfterEdit()
            }
            // 三角函数、log、函数
            1015 -> {
                rootContainer.inputFormula(FormulaType.LOG)
                refreshAfterEdit()
            }
            1025 -> {
                rootContainer.inputFormula(FormulaType.LIM)
                refreshAfterEdit()
            }
            1016 -> {
                rootContainer.inputFormula(FormulaType.LOG_2)
                refreshAfterEdit()
            }
            1017 -> {
                rootContainer.inputFormula(FormulaType.LOG_10)
                refreshAfterEdit()
            }
            1018 -> {
                rootContainer.inputFormula(FormulaType.SIN)
                refreshAfterEdit()
            }
            1019 -> {
                rootContainer.inputFormula(FormulaType.COS)
                refreshAfterEdit()
            }
            1020 -> {
                rootContainer.inputFormula(FormulaType.TAN)
                refreshAfterEdit()
            }
            1021 -> {
                rootContainer.inputFormula(FormulaType.COT)
                refreshAfterEdit()
            }
            1022 -> {
                rootContainer.inputFormula(FormulaType.SEC)
                refreshAfterEdit()
            }
            1023 -> {
                rootContainer.inputFormula(FormulaType.CSC)
                refreshAfterEdit()
            }
            1014 -> {
                rootContainer.inputFormula(FormulaType.FX)
                refreshAfterEdit()
            }
            1012 -> {
                rootContainer.inputFormula(FormulaType.FUN)
                refreshAfterEdit()
            }
            1013 -> {
                rootContainer.inputFormula(FormulaType.GX)
                refreshAfterEdit()
            }
            1004 -> {
                rootContainer.inputFormula(FormulaType.CELSIUS_DEGREE)
                refreshAfterEdit()
            }
            // 通用格式指令
            9999 -> {
                rootContainer.inputFormula(FormulaType.SINGLE)
                refreshAfterEdit()
            }
        }
    }

    /**
     * Size and cursor position are updated only while editable; the callbacks, redraw and scroll
     * always run. updateCursorPosition reads getContentWidth/Height after updateMeasuredSize may
     * have rescaled the font, so this order must be kept.
     */
    private fun refreshAfterEdit() {
        if (editable) {
            updateMeasuredSize()
            updateCursorPosition()
        }
        notifyCursorBoundary()
        notifyInputReady()
        invalidate()
        scrollToCursor()
    }

    /**
     * Places the container's origin. When the view is taller than the content, y is centered:
     * height 100, no padding and content 40 give y = 30. Horizontal gravity is applied after
     * masking, so START masks to LEFT and END to RIGHT.
     */
    private fun updateCursorPosition() {
        var x = paddingStart.toFloat()
        var y = paddingTop.toFloat()
        val actualHeight = getContentHeight()
        if (height > actualHeight) {
            y += (height - paddingTop - paddingBottom - actualHeight) / 2f
        }
        // 垂直方向始终居中，只按水平方向的gravity调整x
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> {
                // do 不处理默认是LEFT
            }
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER -> {
                // For example, width 300, no padding and content 100 put x at 100.
                x += (width - paddingStart - paddingEnd - getContentWidth()) / 2
            }
            Gravity.RIGHT -> {
                x = (width - paddingEnd - getContentWidth()).toFloat()
            }
        }

        rootContainer.setPosition(x, y)
    }

    @SuppressLint("WrongConstant")
    private fun scrollToCursor() {
        // No items means nothing to scroll to.
        if (itemList.isEmpty()) {
            return
        }
        // When the only item is a CommandText whose isClickable() holds, the view returns to the
        // origin.
        if (itemList.size == 1 && itemList[0] is CommandText && itemList[0].isClickable()) {
            scrollTo(0, 0)
            return
        }

        if (!editable) {
            return
        }

        // Picks the region to keep visible. Inside a composite it is the group holding the current
        // CommandText, as long as that group fits inside the view; otherwise it is the current
        // item's default bounds. With no current item, the left and right edges fall back to the
        // content end.
        var currentRect: RectF? = null
        if (getCurrentAnswerItem() != null) {
            if (getCurrentAnswerItem() is CompositeCommand) {
                val commandText = rootContainer.getCurrentLeaf()
                if (commandText is CommandText) {
                    val commandGroup =
                        commandText.parentCommand
                    if ((commandGroup?.bounds?.width ?: 0f) < this.width &&
                        (commandGroup?.bounds?.height ?: 0f) < this.height
                    ) {
                        currentRect = commandGroup?.bounds?.absoluteBounds()
                    } else {
                        currentRect =
                            getCurrentAnswerItem()!!.createDefaultBounds()
                                .absoluteBounds()
                    }
                } else {
                    currentRect =
                        getCurrentAnswerItem()!!.createDefaultBounds()
                            .absoluteBounds()
                }

            } else {
                currentRect =
                    getCurrentAnswerItem()!!.createDefaultBounds().absoluteBounds()
            }
        }


        val currentRight: Int =
            (currentRect?.right
                ?: (getContentWidth() + paddingStart)).toInt()
        val currentLeft: Int =
            (currentRect?.left
                ?: (getContentWidth() + paddingStart)).toInt()
        val currentTop: Int = currentRect?.top?.toInt() ?: 0
        val currentBottom: Int = currentRect?.bottom?.toInt() ?: 0
        val stringLength: Int = getContentWidth().toInt()
        val beforeStringLength: Int = currentRight

        if (beforeStringLength <= 0) {
            return
        }

        // A view narrower than its max width still has room to grow, so horizontal scroll is reset
        // instead of following the cursor.
        if (width < viewMaxWidth) {
            scrollTo(0, scrollY)
            return
        }

        var diff = 0

        // The left edge hides behind the scroll offset. For example, scrollX 100, currentLeft 105
        // and margin 10 give diff -5.
        if (scrollX > 0 && currentLeft - horizontalMargin < scrollX) {// 当前光标信息左侧已不可见
            diff = currentLeft - horizontalMargin - scrollX
        } else if (currentRight + horizontalMargin > scrollX + width) {
            // 当前光标信息右侧已不可见
            diff = currentRight + horizontalMargin - scrollX - width
        } else {
            // Keeps the content end at the right edge instead of leaving a gap. For example,
            // padding 0, content 350, margin 10, width 300 and scrollX 100: 360 > 300 and 260 <
            // 300, so it scrolls to 60.
            if ((paddingStart + stringLength + horizontalMargin) > width &&
                (paddingStart + stringLength + horizontalMargin - scrollX) < width
            ) {
                // 视野加上文本距离左侧的距离，水平能容纳
                scrollTo(paddingStart + stringLength + horizontalMargin - width, scrollY)
            }

            if (paddingStart + stringLength + horizontalMargin < width) {
                scrollTo(0, scrollY)
            }
        }

        var vDiff = 0
        if (scrollY > 0 && currentTop - verticalMargin < scrollY) {// 当前光标信息顶部已不可见
            vDiff = currentTop - verticalMargin - scrollY
        } else if (currentBottom + verticalMargin > scrollY + height) {
            // 当前光标信息底部已不可见
            vDiff = currentBottom + verticalMargin - scrollY - height
        }
        // scrollBy goes through the overridden scrollTo, so the combined shift stays clamped to
        // the content.
        scrollBy(diff, vDiff)
    }

    fun moveRight() {
        moveCursorRight()
    }

    /**
     * Moves focus to the container's last position and refreshes the cursor state; the content is
     * left as it is.
     */
    fun clear() {
        rootContainer.focusLast()
        notifyCursorBoundary()
        invalidate()
        scrollToCursor()
    }

    /**
     * Cursor movement delegates to the container and refreshes boundary state, drawing and scroll
     * without re-measuring.
     */
    private fun moveCursorLeft() {
        rootContainer.isLocked()
        notifyCursorBoundary()
        invalidate()
        scrollToCursor()
    }

    private fun moveCursorRight() {
        rootContainer.isDraggable()
        notifyCursorBoundary()
        invalidate()
        scrollToCursor()
    }

    /**
     * Empties the container, returns a grown view to its minimum size and to the origin, and fires
     * the readiness and clear callbacks. The resize flag only controls whether layout is requested
     * here.
     */
    private fun reset(resize: Boolean = true) {
        rootContainer.clear()
        if (targetWidth > minimumWidth || targetHeight > minimumHeight) {
            targetWidth = minimumWidth
            targetHeight = minimumHeight
            if (resize) {
                requestLayout()
            }
        }
        scrollTo(0, 0)

        notifyCursorBoundary()
        notifyInputReady()
        invalidate()
        clearHandler?.invoke()
    }

    /**
     * Reports (true, true) for an empty view with no current item, and (false, true) when items
     * exist but none is current. A current item strictly between the first and last gives (false,
     * false). A single item reports its own isSelected()/isEditable(); otherwise a first or last
     * CommandText reports the matching flag.
     */
    private fun notifyCursorBoundary() {
        if (!editable) {
            return
        }
        if (itemList.isEmpty() && getCurrentAnswerItem() == null) {
            onCursorHitBoundaryCallback?.invoke(true, true)
            return
        } else if (itemList.isNotEmpty() && getCurrentAnswerItem() == null) {
            onCursorHitBoundaryCallback?.invoke(false, true)
            return
        }

        val index = itemList.indexOf(getCurrentAnswerItem()!!)
        if (index > 0 && index < itemList.size - 1) {
            onCursorHitBoundaryCallback?.invoke(false, false)
            return
        }
        val selectedFrontCursor = getCurrentAnswerItem()!!.isSelected()
        val selectedRearCursor = getCurrentAnswerItem()!!.isEditable()
        if (itemList.size == 1) {
            onCursorHitBoundaryCallback?.invoke(selectedFrontCursor, selectedRearCursor)
            return
        }
        if (index == 0 && getCurrentAnswerItem() is CommandText && selectedFrontCursor) {
            onCursorHitBoundaryCallback?.invoke(true, false)
            return
        }
        if (index == itemList.size - 1 && getCurrentAnswerItem() is CommandText && selectedRearCursor) {
            onCursorHitBoundaryCallback?.invoke(false, true)
            return
        }
        onCursorHitBoundaryCallback?.invoke(false, false)
    }

    /**
     * Each 600 ms repeat flips the cursor between hidden on odd counts and visible on even counts.
     * The count wraps from 100 to 0 and so keeps alternating after 99 (odd) to 0 (even).
     * isHighlighted marks that an animator exists.
     */
    private fun startCursorBlink() {
        blinkAnimator = ValueAnimator.ofInt(0, 1).apply {
            duration = 600
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                    blinkCount++
                    if (blinkCount == 100) {
                        blinkCount = 0
                    }
                    if (blinkCount % 2 == 1) {
                        cursor.alpha = 0
                    } else {
                        cursor.alpha = 255
                    }
                    invalidate()
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
        }
        blinkAnimator?.start()
        cursor.isHighlighted = true
    }


    /**
     * The font is rescaled first and the size recomputed if the scale may have changed. Width is
     * clamped to minimumWidth and viewMaxWidth; for example, 1200 with a max of 1080 gives 1080.
     * An empty, non-editable view always takes minimumHeight.
     */
    private fun updateMeasuredSize() {
        var w = (getContentWidth() + paddingStart + paddingEnd).toInt()
        var h = (getContentHeight() + paddingTop + paddingBottom).toInt()

        val needInvalidate = when {
            exceedsLimit(w, h) -> shrinkFont()
            canGrowFont(w, h) -> growFont()
            else -> false
        }

        if (needInvalidate) {
            w = (getContentWidth() + paddingStart + paddingEnd).toInt()
            h = (getContentHeight() + paddingTop + paddingBottom).toInt()
        }
        targetWidth = when {
            w < minimumWidth -> minimumWidth
            w > viewMaxWidth -> viewMaxWidth
            else -> w
        }

        targetHeight = if (isEmpty2() && !editable) {
            minimumHeight
        } else {
            min(max(h, minimumHeight), viewMaxHeight)
        }
        if (width != targetWidth || height != targetHeight) {
            requestLayout()
        }
    }

    /**
     * Only the AUTO modes let the content overflow trigger a shrink; other modes never rescale.
     */
    private fun exceedsLimit(w: Int, h: Int): Boolean = when (fontSizeMode) {
        FontSizeMode.AUTO -> w > viewMaxWidth || h > viewMaxHeight
        FontSizeMode.AUTO_HORIZONTAL -> w > viewMaxWidth
        FontSizeMode.AUTO_VERTICAL -> h > viewMaxHeight
        else -> false
    }

    /**
     * Recursively multiplies the scale by 0.9 until the content fits, for example 1.0, 0.9, 0.81.
     * It stops early once BASE_TEXT_SIZE * scale drops below MIN_TEXT_SIZE, which is a scale under
     * 1/24. It returns true if it shrank at least once.
     */
    private fun shrinkFont(): Boolean {
        val w = (getContentWidth() + paddingStart + paddingEnd).toInt()
        val h = (getContentHeight() + paddingTop + paddingBottom).toInt()

        return if (exceedsLimit(w, h)) {
            if (BASE_TEXT_SIZE * rootContainer.scale < MIN_TEXT_SIZE) {
                return false
            }
            Log.e(
                "font_size",
                "contentWidthAddPadding:$w, viewMaxWidth:$viewMaxWidth, textScaleRate:${rootContainer.scale} -> ${rootContainer.scale * 0.9f}"
            )
            rootContainer.scale = rootContainer.scale * 0.9f
            shrinkFont()
            true
        } else {
            false
        }
    }

    /**
     * Growing is also allowed only up to textScale, the size chosen by attribute or setTextSize.
     */
    private fun canGrowFont(w: Int, h: Int): Boolean = when (fontSizeMode) {
        FontSizeMode.AUTO -> w < viewMaxWidth && h < viewMaxHeight
        FontSizeMode.AUTO_HORIZONTAL -> w < viewMaxWidth
        FontSizeMode.AUTO_VERTICAL -> h < viewMaxHeight
        else -> false
    } && rootContainer.scale <= textScale

    /**
     * Recursively multiplies by 1.1, capped at textScale, for example 0.81 to 0.891. A step whose
     * recursive call reports no further growth is undone to the previous scale. A scale already
     * equal to textScale returns true at once.
     */
    private fun growFont(): Boolean {
        val w = (getContentWidth() + paddingStart + paddingEnd).toInt()
        val h = (getContentHeight() + paddingTop + paddingBottom).toInt()

        return if (canGrowFont(w, h)) {
            if (rootContainer.scale == textScale) {
                // 已放到最大
                return true
            }
            val oldRate = rootContainer.scale
            Log.i(
                "font_size",
                "contentWidthAddPadding:$w, viewMaxWidth:$viewMaxWidth, textScaleRate:${rootContainer.scale}-> ${rootContainer.scale * 1.1f}"
            )
            rootContainer.scale = min(rootContainer.scale * 1.1f, textScale)
            if (!growFont()) {
                // 已经不能再放大了
                rootContainer.scale = oldRate
            }
            true
        } else {
            false
        }
    }

    /**
     * An empty, non-editable view has zero content height; an empty editable view keeps the
     * container's height for the cursor.
     */
    private fun getContentHeight(): Float {
        if (isEmpty2() && !editable) {
            return 0f
        }
        return rootContainer.computeHeight()
    }

    private fun getContentWidth(): Float {
        return rootContainer.sumWidth()
    }

    /**
     * AT_MOST caps the target at the offered size, EXACTLY ignores the target, and UNSPECIFIED
     * keeps it.
     */
    private fun resolveMeasuredSize(defaultSize: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        return when (mode) {
            MeasureSpec.AT_MOST -> min(defaultSize, MeasureSpec.getSize(measureSpec))
            MeasureSpec.UNSPECIFIED -> defaultSize
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            else -> defaultSize
        }
    }

    // 输入内容是否为空
    private fun isEmpty2(): Boolean {
        // The container's isClickable() result is what the view uses as its emptiness test.
        return rootContainer.isClickable()
    }

    /**
     * The range includes horizontalMargin, so the view can scroll past the content end to leave
     * room after the cursor.
     */
    override fun computeHorizontalScrollRange(): Int {
        return (getContentWidth() + paddingStart + paddingEnd + horizontalMargin).toInt()
    }

    override fun computeHorizontalScrollExtent(): Int {
        return width
    }

    override fun computeHorizontalScrollOffset(): Int {
        return scrollX
    }

    override fun computeVerticalScrollRange(): Int {
        return (getContentHeight() + paddingTop + paddingBottom).toInt()
    }

    override fun computeVerticalScrollExtent(): Int {
        return height
    }

    override fun computeVerticalScrollOffset(): Int {
        return scrollY
    }

    private fun getCurrentAnswerItem(): BaseItem? {
        return rootContainer.getCurrent()
    }

    private fun setCurrentAnswerItem(item: BaseItem) {
        rootContainer.setCurrent(item)
    }

    private fun getCurrentDeepAnswerItem(): CommandText? {
        return findDeepAnswerItem(rootContainer)
    }

    /**
     * Follows the focus chain: a CompositeCommand whose current child is a CommandGroup is
     * searched recursively. Otherwise the current item is returned only if it is a CommandText,
     * and null is returned in every other case.
     */
    private fun findDeepAnswerItem(commandGroup: CommandGroup): CommandText? {
        val current = commandGroup.getCurrent()
        if (current != null) {
            if (current is CompositeCommand) {
                val currentChild = current.currentChild

                if (currentChild is CommandGroup) {
                    return findDeepAnswerItem(currentChild)
                }

            }

            if (current is CommandText) {
                return current
            }
        }
        return null
    }

    /**
     * Placed after every property initializer, so readAttributes runs with all fields, listeners
     * and the gesture detector already built.
     */
    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        readAttributes(context, attrs)
    }

    companion object {
        private const val KEY_TEXT = "key_text"
        private const val KEY_CODE = "key_code"
        private const val EVENT_INPUT_VIEW_RECEIVE = "input_view_receive"
        private const val BASE_TEXT_SIZE = 24
        /**
         * shrinkFont stops once the scaled size of BASE_TEXT_SIZE falls below this.
         */
        private const val MIN_TEXT_SIZE = 1
    }
}
