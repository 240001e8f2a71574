/*
 * Two sizes a command container can take: normal and mini.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

enum class CommandContainerSize {
    NORMAL,
    MINI,
}
