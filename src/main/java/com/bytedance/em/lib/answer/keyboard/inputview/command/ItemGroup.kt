/*
 * Collects items, lays each one out, then measures the whole list through MeasureHelper to get a
 * total height and a baseline offset. The height and offset reflect the items only after layout
 * has run; before that the stored size is zero.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command

import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureResult

class ItemGroup {
    private val items: MutableList<BaseItem> = mutableListOf()
    private var size = MeasureResult(0f, 0f)
    private var extraHeight: Float = 0f

    fun addItem(item: BaseItem): ItemGroup {
        items.add(item)
        return this
    }

    /**
     * Each item is laid out first, so the measure sees current sizes.
     */
    fun layout(): ItemGroup {
        for (item in items) {
            item.updateLayout()
        }
        size = with(MeasureHelper) { items.measureHeightAndBaseline() }
        return this
    }

    val height: Float
        get() = size.totalHeight

    /**
     * extraHeight is added on top of the measured baseline offset.
     */
    val offset: Float
        get() = extraHeight + size.baselineOffset
}
