/*
 * One delimiter pair that mergeLeftRightCommand collapses into its replace command.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

data class Rule(
        val left: String,
        val right: String,
        val replace: String,
        val addBracket: Boolean = false
)
