/*
 * Holds a BlankItem at index 0 and a CommandGroup at index 1, sets the group's text size to
 * horizontalGap of the parent text size times the scale, and wraps the group in a margin on every
 * side; a scale change redoes the text size and the layout.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem

/**
 * The general-format command (key 9999, "\fun" in LaTeX): one input group with no decoration around it.
 */
class SingleCommand(view: AnswerInputView, depthLevel: Int, private val parentTextSize: Float) :
    CompositeCommand(view, depthLevel) {

    /**
     * Relies on init adding the BlankItem before the group; any other order breaks this cast.
     */
    private val group: CommandGroup
        get() = children[1] as CommandGroup

    init {
        isFocused = true
        children.add(BlankItem())
        children.add(CommandGroup(view, this))
        group.setTextSize(horizontalGap(parentTextSize) * scale)
        currentChild = children[1]
        updateLayout()
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        group.setTextSize(horizontalGap(parentTextSize) * scale)
        updateLayout()
    }

    override fun createDefaultBounds(): Bounds =
        if (currentChild != null && currentChild != children[0]) currentChild!!.createDefaultBounds() else contentBounds

    /**
     * The group is laid out first because its size feeds this one: a 100×40 group with margin 4
     * gives 108×48, with the group placed at (4, 4).
     */
    override fun updateLayout() {
        group.updateLayout()
        offset = group.offset
        bounds.height = group.bounds.height + getMargin() * 2
        bounds.width = group.bounds.width + getMargin() * 2
        group.setPosition2(getMargin(), getMargin())
    }

    override fun getLabel(): String = "\\fun" + group.getLabel()

    override fun isClickable() = false
}
