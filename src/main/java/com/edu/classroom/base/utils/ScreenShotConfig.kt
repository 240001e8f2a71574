/*
 * Holds screenshot settings, a scale factor and a keep-origin flag, as a value type whose text
 * form, hash and equality are written out by hand. Each of these asks PatchProxy first and returns
 * its result instead when it reports support.
 */
package com.edu.classroom.base.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class ScreenShotConfig(val scale: Float = 1.0f, val keepOrigin: Boolean = false) {

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25491)
        if (result.isSupported) {
            return result.result as String
        }
        return "ScreenShotConfig(scale=" + this.scale + ", keepOrigin=" + this.keepOrigin + ")"
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25492)
        if (result.isSupported) {
            return result.result as Int
        }
        // Configs with the same scale bits differ in hash by exactly 1 when only keepOrigin
        // differs, e.g. true gives h*31+1 and false gives h*31.
        return java.lang.Float.hashCode(this.scale) * 31 + (if (this.keepOrigin) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25493)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this !== other) {
            // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, which keeps
            // equality in line with the bit-based Float.hashCode above.
            if (other is ScreenShotConfig &&
                java.lang.Float.compare(this.scale, other.scale) == 0 &&
                this.keepOrigin == other.keepOrigin
            ) {
                return true
            }
            return false
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
