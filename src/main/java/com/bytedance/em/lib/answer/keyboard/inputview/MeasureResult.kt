/*
 * Pairs a total height with a baseline offset; it has no behavior of its own.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

data class MeasureResult (
        val totalHeight: Float,
        val baselineOffset: Float
)
