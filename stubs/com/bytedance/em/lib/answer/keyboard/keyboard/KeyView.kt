// Stand-in for the answer keyboard SDK's key view (com.bytedance.em.lib.answer.keyboard.keyboard.KeyView), a class of
// that SDK that the tree lacks: one key shown on its own, as a single-key popup shows it (the key's label over the
// popup background).
package com.bytedance.em.lib.answer.keyboard.keyboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView

class KeyView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
    }

    fun setPopupBackground(drawable: Drawable?) {
        background = drawable
    }

    fun setKey(key: Key) {
        text = key.label
    }
}
