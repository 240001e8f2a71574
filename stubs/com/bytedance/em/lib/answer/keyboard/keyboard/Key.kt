// Stand-in for the answer keyboard SDK's key (com.bytedance.em.lib.answer.keyboard.keyboard.Key), a class of that SDK
// that the tree lacks: one key of a Keyboard, over the platform's keyboard key that KeyboardFactory parses; its more-keys
// layout is the key's popup keyboard, its long press the platform's long-press timeout.
package com.bytedance.em.lib.answer.keyboard.keyboard

import android.inputmethodservice.Keyboard as PlatformKeyboard
import android.view.ViewConfiguration

class Key(val platformKey: PlatformKeyboard.Key) {
    val label: CharSequence? get() = platformKey.label
    val width: Int get() = platformKey.width
    val moreKeysLayoutId: Int get() = platformKey.popupResId
    val longPressTimeout: Int get() = ViewConfiguration.getLongPressTimeout()

    fun isModifier(): Boolean = platformKey.modifier

    fun isInside(x: Int, y: Int): Boolean = platformKey.isInside(x, y)
}
