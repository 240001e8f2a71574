/*
 * Works out one height and baseline for a row of items so they align vertically. The list
 * extension copies each item's bounds height and offset into a MeasureItem and passes them to the
 * vararg overload. That overload returns a lone item unchanged, or else combines the largest
 * ascent with the largest descent.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem
import kotlin.math.max

object MeasureHelper {

    fun List<BaseItem>.measureHeightAndBaseline(): MeasureResult {
        val measureItems = mutableListOf<MeasureItem>()
        forEach { command ->
            measureItems.add(MeasureItem(command.bounds.height, command.offset))
        }
        return measureHeightAndBaseline(*measureItems.toTypedArray())
    }

    /**
     * 计算出每一个 item 的高度和基线，然后根据最大 ascent 和最大 desent 求和得到
     * 整个表达式的高度，根据基线位置，得出新的基线位置，以保证整个表达式的垂直居中对齐
     */
    internal fun measureHeightAndBaseline(vararg measureItems: MeasureItem): MeasureResult {
        // 只有一个 item 时，直接使用它的高度和基线偏移
        if (measureItems.size == 1) {
            val baseline = measureItems[0].baselineOffset
            return MeasureResult(
                measureItems[0].height,
                baseline
            )
        }

        var maxAsc = 0f
        var maxDesc = 0f
        measureItems.forEach {
            maxAsc = max(it.ascent, maxAsc)
            maxDesc = max(it.descent, maxDesc)
        }
        val height = maxDesc + maxAsc
        // For example, ascents 10 and 6 with descents 4 and 8 give height 18 and baseline 10 - 9 =
        // 1. Empty input gives 0 and 0, and because both maxima start at 0, negative values never
        // count.
        val baseline = maxAsc - height / 2
        return MeasureResult(height, baseline)
    }

}
