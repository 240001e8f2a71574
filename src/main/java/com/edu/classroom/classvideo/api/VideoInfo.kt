/*
 * Pairs a media state-machine snapshot with a nullable player field status. Its equals, hashCode
 * and toString are written out by hand so that a hot-fix patch can replace each one through
 * PatchProxy; otherwise they run the usual field-based logic.
 */
package com.edu.classroom.classvideo.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.FsmField

data class VideoInfo(
    val videoData: FSMMediaData,
    val playerStatus: FsmField.FieldStatus?
) {
    companion object {
        // Robust hot-fix hook consulted by PatchProxy
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, redirect, false, 26688)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this !== other) {
            if (other is VideoInfo && videoData == other.videoData && playerStatus == other.playerStatus) {
                return true
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, redirect, false, 26687)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null status counts as 0, so a snapshot whose hash is 10 and that has no status hashes
        // to 310; keep this in step with equals.
        return videoData.hashCode() * 31 + (playerStatus?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, redirect, false, 26686)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "VideoInfo(videoData=$videoData, playerStatus=$playerStatus)"
    }
}
