/*
 * Turns a touch point into the key under it by delegating to the keyboard's own keyAt lookup.
 * PointerTracker calls getKeyAt for every down, move and lookup.
 */
package com.bytedance.em.lib.answer.keyboard.keyboard.morekeys

import com.bytedance.em.lib.answer.keyboard.keyboard.Key
import com.bytedance.em.lib.answer.keyboard.keyboard.Keyboard
import kotlin.jvm.JvmOverloads

class KeyLocator @JvmOverloads constructor(private val keyboard: Keyboard, mostCommonKeyWidth: Float, mostCommonKeyHeight: Float) {
    private val horizontalSlopSq: Int
    private val verticalSlopSq: Int

    /**
     * Squares the common key size and truncates it to Int; for example, a width of 30.5 gives 930.
     */
    init {
        this.horizontalSlopSq = (mostCommonKeyWidth * mostCommonKeyWidth).toInt()
        this.verticalSlopSq = (mostCommonKeyHeight * mostCommonKeyHeight).toInt()
    }

    fun getKeyAt(x: Int, y: Int): Key? {
        var key: Key? = keyboard.keyAt(x, y)
        return key
    }
}
