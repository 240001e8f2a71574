/*
 * Value holder for a video setting: width, height, frame and bitrate. Equality, hashing and text
 * form are all built from those four fields. hashCode and toString consult PatchProxy first and
 * use its result when it reports the call as supported. equals does not consult PatchProxy.
 */
package com.edu.classroom.rtc.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ResolutionParams(val width: Int, val height: Int, val frame: Int, val bitrate: Int) {
    /**
     * Two instances are equal only when all four fields match. Unlike hashCode and toString, this
     * method has no PatchProxy check.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is ResolutionParams && (this.width == other.width) &&
                (this.height == other.height) &&
                (this.frame == other.frame) &&
                (this.bitrate == other.bitrate)
    }

    /**
     * The fields are folded in declaration order with multiplier 31, so values that are equal by
     * equals hash alike. For example, width 1, height 2, frame 3 and bitrate 4 gives
     * 31*(31*(31*1+2)+3)+4 = 31810.
     */
    override fun hashCode(): Int {
        val patchResult = PatchProxy.proxy(
            emptyArray(), this,
            changeQuickRedirect, false, 38318
        )
        return if (patchResult.isSupported) {
            patchResult.result as Int
        } else
            31 * (31 * (31 * Integer.hashCode(this.width) + Integer.hashCode(this.height)) +
                    Integer.hashCode(this.frame)) + Integer.hashCode(this.bitrate)
    }

    override fun toString(): String {
        val patchResult = PatchProxy.proxy(
            emptyArray(), this,
            changeQuickRedirect, false, 38317
        )
        return if (patchResult.isSupported) {
            patchResult.result as String
        } else
            "ResolutionParams(width=" + this.width + ", height=" + this.height + ", frame=" + this.frame + ", bitrate=" + this.bitrate + ")"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
