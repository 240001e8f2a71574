/*
 * Holds text display settings built through TextStyleBuilder. The builder starts with defaults,
 * build() passes it to the private constructor, and TextStyle takes each value into read-only
 * properties at that moment. Only enabled and highlighted have public setters, so the other values
 * stay at their builder defaults.
 */
package com.edu.classroom.base.config

import android.graphics.Color
import android.graphics.Typeface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class TextStyle private constructor(builder: TextStyleBuilder) {

    val enabled = builder.enabled
    val lineSpacing = builder.lineSpacing

    val letterSpacing = builder.letterSpacing
    val typeface = builder.typeface
    val shadowVisible = builder.shadowVisible
    val textColor = builder.textColor
    val highlighted = builder.highlighted
    val locked = builder.locked

    class TextStyleBuilder {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        var enabled = true
        var lineSpacing = 1.1f
            private set
        var letterSpacing = 1f
            private set
        var typeface: Typeface? = null
            private set
        var shadowVisible = true
            private set
        /**
         * Color.parseColor turns the six-digit hex string into an ARGB int with full alpha.
         */
        var textColor = Color.parseColor("#2F3E33")
            private set
        var highlighted = false
        var locked = false
            private set
        /**
         * A supported patch result is cast to TextStyle. Otherwise each call returns a new
         * instance, so one builder can produce several styles.
         */
        fun build(): TextStyle {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23281)
            if (result.isSupported) {
                return result.result as TextStyle
            }
            return TextStyle(this)
        }
    }
}
