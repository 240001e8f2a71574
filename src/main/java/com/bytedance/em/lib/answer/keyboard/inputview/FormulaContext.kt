package com.bytedance.em.lib.answer.keyboard.inputview

/**
 * Internal to this module; ROOT is the outermost level of a formula.
 */
enum class FormulaContext {
    ROOT, // 顶级 context {}
    FRACTION, // 分子或分母
    SQUARE
}
