/*
 * An empty placeholder item. It never changes its own size, draws nothing and reports an empty
 * label. It answers true for clickable and focusable, and false for editable, selected, pressed,
 * locked and draggable.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.item

import android.graphics.Canvas
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem

class BlankItem : BaseItem() {
    override fun createDefaultBounds() = Bounds()

    override fun onScaleChanged(factor: Float) {  }

    override fun isClickable() = true

    override fun isFocusable() = true

    override fun isEditable() = false

    override fun isSelected() = false

    override fun isPressed() = false

    override fun updateLayout() { }

    override fun isLocked() = false

    override fun isDraggable() = false

    override fun getLabel() = ""

    override fun onMoved(x: Float, y: Float) { }

    override fun draw(canvas: Canvas) { }
}
