/*
 * Declares four font sizing modes, DEFAULT plus three AUTO variants.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

enum class FontSizeMode {
    DEFAULT, AUTO, AUTO_VERTICAL, AUTO_HORIZONTAL
}
