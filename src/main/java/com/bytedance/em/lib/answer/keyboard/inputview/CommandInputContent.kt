/*
 * Carries one command's output, either a key code or a text string as chosen by isKeycode, with
 * the other field left at its default.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

data class CommandInputContent(
    // true 表示输出按键码，false 表示输出文本内容
    var isKeycode: Boolean,
    var keycode: Int = 0,
    var commandText: String = ""
) {
    override fun toString(): String {
        return "CommandInputContent(isKeycode=$isKeycode, keycode=$keycode, commandText=$commandText)"
    }
}
