/*
 * Four categories of text item: number, latin, symbol and default.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command

enum class TextItemType {
    NUMBER, LATIN, SYMBOL, DEFAULT
}
