// Stand-in for the answer keyboard SDK's keyboard factory (com.bytedance.em.lib.answer.keyboard.keyboard.KeyboardFactory),
// a class of that SDK that the tree lacks: it parses a keyboard's XML layout through the platform's keyboard parser
// (android.inputmethodservice.Keyboard: rows of keys, each with its label, codes and popup keyboard).
package com.bytedance.em.lib.answer.keyboard.keyboard

import android.content.Context
import android.inputmethodservice.Keyboard as PlatformKeyboard

class KeyboardFactory private constructor() {

    /** The keyboard of the layout, its keys sized for [width] x [height]; null when the layout can't be parsed. */
    fun createKeyboard(layoutId: Int, modeId: Int, width: Int, height: Int, context: Context): Keyboard? {
        val parsed = try {
            PlatformKeyboard(context, layoutId, modeId, width, height)
        } catch (e: RuntimeException) {
            return null
        }
        return Keyboard(parsed.keys.map { Key(it) })
    }

    companion object {
        private val INSTANCE = KeyboardFactory()

        @JvmStatic
        fun getInstance(): KeyboardFactory = INSTANCE
    }
}
