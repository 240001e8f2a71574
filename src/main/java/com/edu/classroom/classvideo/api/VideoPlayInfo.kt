/*
 * Holds the player field status and the media status as a mutable pair, defaulting to PlayerOff
 * and Status_Unknown. Its equals, hashCode and toString are each first offered to PatchProxy;
 * otherwise they compare, hash and print both fields.
 */
package com.edu.classroom.classvideo.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.classvideo.MediaStatus
import edu.drariza.common.FsmField

/**
 * Both fields are var, so changing either one after the object is stored in a hash set or used as
 * a map key changes its hash.
 */
data class VideoPlayInfo(
    var playerStatus: FsmField.FieldStatus = FsmField.FieldStatus.PlayerOff,
    var mVideoStatus: MediaStatus = MediaStatus.Status_Unknown
) {
    companion object {
        // Robust hot-fix hook consulted by PatchProxy
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, redirect, false, 26695)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Identity returns true at once; otherwise other must be a VideoPlayInfo and both fields
        // must match.
        if (this !== other) {
            if (other is VideoPlayInfo && playerStatus == other.playerStatus && mVideoStatus == other.mVideoStatus) {
                return true
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, redirect, false, 26694)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        return playerStatus.hashCode() * 31 + mVideoStatus.hashCode()
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, redirect, false, 26693)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "VideoPlayInfo(playerStatus=$playerStatus, mVideoStatus=$mVideoStatus)"
    }
}
