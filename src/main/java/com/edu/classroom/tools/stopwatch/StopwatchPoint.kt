/*
 * Integer x/y/z position used as one corner of a StopwatchData area, with value equality over all
 * three coordinates.
 */
package com.edu.classroom.tools.stopwatch

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StopwatchPoint constructor(private val posX: Int, private val posY: Int, private val posZ: Int) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only x and y have getters; posZ is read solely by toString, hashCode and equals.
     */
    val x: Int
        get() {
            return posX
        }
    val y: Int
        get() {
            return posY
        }

    override fun toString(): String {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45740)
        if (result.isSupported) {
            return result.result as String
        }
        return "StopwatchPosition(x=$posX, y=$posY, z=$posZ)"
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 45741)
        if (result.isSupported) {
            return result.result as Int
        }
        // Fold with multiplier 31: for (1, 2, 3) it gives (1*31+2)*31+3 = 1026.
        return (posX.hashCode() * 31 + posY.hashCode()) * 31 + posZ.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Compares all three coordinates and, unlike the other overrides here, has no patch guard.
        return this === other || other is StopwatchPoint && this.posX == other.posX && this.posY == other.posY && this.posZ == other.posZ
    }
}
