/*
 * Abstract base for drawable input items. Each item keeps a layout box and a content box, a
 * vertical offset used as its baseline, a visibility flag and a scale. Subclasses compute their
 * size in updateLayout and paint in draw. Setting scale calls onScaleChanged, and setPosition
 * writes the absolute coordinates and copies offset into the baseline.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command

import android.graphics.Canvas
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds

abstract class BaseItem {
    val bounds = Bounds()
    val contentBounds = Bounds()
    var offset = 0f
    var isVisible = true

    var scale = 1f
        set(value) {
            field = value
            onScaleChanged(value)
        }

    /**
     * Offset shifts the split point of the height: for height 20 and offset 3, this gives 13 below
     * the center and getCenterUp gives 7 above it.
     */
    open fun getCenterDown() = bounds.height / 2 + offset

    open fun getCenterUp() = bounds.height / 2 - offset

    abstract fun updateLayout()
    abstract fun draw(canvas: Canvas)
    abstract fun isClickable(): Boolean
    abstract fun isFocusable(): Boolean
    abstract fun isEditable(): Boolean
    abstract fun getLabel(): String
    abstract fun onScaleChanged(scale: Float)
    abstract fun isSelected(): Boolean
    abstract fun isPressed(): Boolean
    abstract fun onMoved(x: Float, y: Float)
    abstract fun createDefaultBounds(): Bounds
    abstract fun isLocked(): Boolean
    abstract fun isDraggable(): Boolean

    var onPress: ((BaseItem) -> Unit)? = null
    var onRelease: ((BaseItem) -> Unit)? = null

    open fun setPosition(x: Float, y: Float) {
        bounds.apply {
            absoluteX = x
            absoluteY = y
            baseline = offset
        }
    }

    open fun onShow() {}

    open fun onHide() {}
}
