package com.bytedance.em.lib.answer.keyboard.handwrite.config

import android.graphics.Color

object ThemeColors {
    /** The ink of the handwriting pad. */
    fun defaultColor(): Int = Color.BLACK
}
