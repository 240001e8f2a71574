/*
 * Shows a card-style popup above a pressed key. The popup hosts either a secondary keyboard built
 * from the key's moreKeysLayoutId or a single view of the key itself. The show method builds the
 * content, measures it and places it against the anchor and the parent's edges. It records the
 * parent-relative origin so PointerTracker can convert touches to local coordinates. Pointer
 * callbacks then press and release keys through findKeyAt, and the chosen key goes to the
 * Listener.
 */
package com.bytedance.em.lib.answer.keyboard.keyboard.morekeys

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.bytedance.em.lib.answer.keyboard.inputview.dipToPxFromInt
import com.bytedance.em.lib.answer.keyboard.keyboard.Key
import com.bytedance.em.lib.answer.keyboard.keyboard.KeyView
import com.bytedance.em.lib.answer.keyboard.keyboard.Keyboard
import com.bytedance.em.lib.answer.keyboard.keyboard.KeyboardFactory
import com.bytedance.em.lib.answer.keyboard.keyboard.SoftKeyboardView
import com.bytedance.em.lib.answer.keyboard.keyboard.coords.Coordinates
import kotlin.math.roundToInt

class MoreKeysView(context: Context) : CardView(context), MoreKeysPanel {

    /**
     * Used by show to detect right-edge overflow, and passed with the height to the keyboard
     * factory as the layout size.
     */
    var mainKeyboardWidth = 0
    var mainKeyboardHeight = 0

    /**
     * Supplies the popup background when only a single key is shown.
     */
    var parentKeyboard: Keyboard? = null

    // origin point of this popup keyboard view.
    var originX = 0
    var originY = 0
    /**
     * True when the popup shows just the pressed key, so pointer moves are ignored and any up
     * selects that key.
     */
    private var singleKeyPopup: Boolean = false
    private var pressedKey: Key? = null
    /**
     * Only events carrying this id, set on pointer down, are handled on move and up.
     */
    private var pointerId: Int = 0

    private val horizontalPadding =
        context.dipToPxFromInt(18).roundToInt()
    private val verticalPadding =
        -context.dipToPxFromInt(11).roundToInt()
    private val elevation =
        context.dipToPxFromInt(7)
    private val radius =
        context.dipToPxFromInt(4)
    private val verticalGap =
        context.dipToPxFromInt(4).toInt()

    /**
     * Reused buffer for the parent's window position.
     */
    private val windowLocation = Coordinates.newCoords()
    private val keyboardView = SoftKeyboardView(context)
    private val popupView = KeyView(context)
    private val backgroundView =
        View(context).also { it.setBackgroundColor(Color.BLUE) }

    private var controller: MoreKeysPanel.Listener? = null

    init {
        setCardElevation(elevation)
        setRadius(radius)
    }

    override fun toLocalX(x: Int): Int = x - originX
    override fun toLocalY(y: Int): Int = y - originY

    /**
     * setupPopup must run before measureView so the measured size includes the hosted content.
     */
    fun show(parentView: View, controller: MoreKeysPanel.Listener, key: Key, anchorX: Int, anchorY: Int) {
        this.controller = controller
        setupPopup(key)
        measureView(this)
        var pX = anchorX
        // On overflow, the popup's right edge is aligned with the key's right edge. For example,
        // anchorX 1000, width 200, key width 100 and keyboard width 1080 give 1000 + 100 − 200 =
        // 900.
        if (pX + this.measuredWidth > mainKeyboardWidth) {
            pX += key.width - this.measuredWidth
        }
        // Places the popup above the anchor with a gap. For example, anchorY 500, height 150 and
        // gap 10 give 340.
        var pY = anchorY - this.measuredHeight - verticalGap
        this.originY = pY

        parentView.getLocationInWindow(windowLocation)
        val viewX = Coordinates.getX(windowLocation)
        val viewY = Coordinates.getY(windowLocation)
        // Clamps the popup into the range [0, parentWidth − popupWidth]. With a parent of 1080 and
        // a popup of 200, the 900 above becomes 880.
        pX = (parentView.measuredWidth - this.measuredWidth).coerceAtMost(pX).coerceAtLeast(0)
        // The origin stays relative to the parent, before the window offset is added, because
        // touch coordinates given to toLocalX are in that frame.
        this.originX = pX
        pX += viewX
        pY += viewY

        this.x = pX.toFloat()
        this.y = pY.toFloat()
        controller.onPanelReady(this)
    }

    private fun setupPopup(key: Key): SoftKeyboardView {
        if (key.moreKeysLayoutId > 0) {
            // If the factory returns null, nothing is added to the card.
            val keyboard = KeyboardFactory.getInstance().createKeyboard(
                    key.moreKeysLayoutId,
                    key.moreKeysLayoutId,
                    mainKeyboardWidth,
                    mainKeyboardHeight,
                    context) ?: return keyboardView

            keyboard.setMoreKeysKeyboard(true)
            keyboardView.setKeyboard(keyboard)
            singleKeyPopup = false
            addView(keyboardView) // host in card view
        } else {
            popupView.setPopupBackground(parentKeyboard?.popupBackground())
            popupView.setKey(key)
            pressedKey = key
            singleKeyPopup = true
            addView(popupView)
        }
        return keyboardView
    }

    override fun isAttached(): Boolean = parent != null

    /**
     * The Listener performs the actual removal, and nothing happens when the view has no parent.
     */
    override fun dismiss() {
        if (!isAttached()) return
        controller?.onDismissRequested()
    }

    override fun onPointerDown(x: Int, y: Int, id: Int, eventTime: Long) {
        if (singleKeyPopup) {
            return
        }
        pointerId = id
        pressedKey = findKeyAt(x, y)
    }

    override fun onPointerMove(x: Int, y: Int, id: Int, eventTime: Long) {
        if (singleKeyPopup) {
            return
        }

        if (pointerId != id) {
            return
        }
        val oldPressedKey = pressedKey
        pressedKey = findKeyAt(x, y)
        if (oldPressedKey != null && pressedKey == null) {
            controller!!.onKeyExited()
        }
    }

    /**
     * For a single key, the key stored in setupPopup is selected whatever the position or pointer
     * id.
     */
    override fun onPointerUp(x: Int, y: Int, id: Int, eventTime: Long) {
        if (singleKeyPopup) {
            notifyKeySelected(pressedKey)
            return
        }

        if (pointerId != id) {
            return
        }
        // A fresh lookup at the up point makes the finger's final position decide the selection.
        pressedKey = findKeyAt(x, y)
        pressedKey?.let {
            releaseKey(it)
            notifyKeySelected(pressedKey)
            pressedKey = null
        }
    }

    override fun attachTo(parentView: ViewGroup) {
        // Removing the view from any current parent first avoids the exception addView throws for
        // a child that already has a parent.
        detach()
        parentView.addView(this)
    }

    override fun detach() {
        val viewParent = parent as? ViewGroup ?: return
        viewParent.removeView(this)
    }

    private fun notifyKeySelected(key: Key?) {
        if (key != null) {
            controller?.onKeySelected(key)
        }
    }

    /**
     * When the key under the point is the same object as before, nothing changes. Otherwise the
     * previous key is released and the new one pressed, so at most one key stays pressed.
     */
    private fun findKeyAt(x: Int, y: Int): Key? {
        val previousKey = pressedKey
        val key = keyboardView.softKeyboard.keyAt(x, y, true)
        if (key === previousKey) {
            return key
        }
        if (previousKey != null) {
            releaseKey(previousKey)
            invalidateKey(previousKey)
        }
        if (key != null) {
            pressKey(key)
            invalidateKey(key)
        }
        return key
    }

    private fun releaseKey(key: Key) {
        keyboardView.releaseKey(key)
        invalidateKey(key)
    }

    private fun pressKey(key: Key) {
        keyboardView.pressKey(key)
        invalidateKey(key)
    }

    /**
     * Redraws the whole keyboard view rather than just the key's area.
     */
    fun invalidateKey(key: Key?) {
        keyboardView.invalidate()
    }

    private fun measureView(view: View) {
        // Int.MAX_VALUE shr 1 is the largest size a MeasureSpec can hold, so AT_MOST lets the view
        // take its wrapped size.
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)
        view.measure(widthMeasureSpec, heightMeasureSpec)
    }
}
