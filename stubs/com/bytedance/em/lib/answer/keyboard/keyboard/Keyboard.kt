// Stand-in for the answer keyboard SDK's keyboard (com.bytedance.em.lib.answer.keyboard.keyboard.Keyboard), a class of
// that SDK that the tree lacks: the keys KeyboardFactory parsed, the key at a point, and whether it is a more-keys
// keyboard (a popup's). It has no theme, so there is no popup background.
package com.bytedance.em.lib.answer.keyboard.keyboard

import android.graphics.drawable.Drawable

class Keyboard(val keys: List<Key>) {
    private var moreKeysKeyboard = false

    fun setMoreKeysKeyboard(moreKeys: Boolean) {
        moreKeysKeyboard = moreKeys
    }

    /** The key whose bounds hold the point; with [nearest], the key nearest to it when none holds it. */
    @JvmOverloads
    fun keyAt(x: Int, y: Int, nearest: Boolean = false): Key? {
        keys.firstOrNull { it.isInside(x, y) }?.let { return it }
        if (!nearest) return null
        return keys.minByOrNull { it.platformKey.squaredDistanceFrom(x, y) }
    }

    fun popupBackground(): Drawable? = null
}
