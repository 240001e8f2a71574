/*
 * Turns class-video playback events into Bundles of string and int keys and hands each, with an
 * event name, to the i or e method inherited from ClassroomLogger, which is constructed here with
 * "classvideo". Every public method first asks PatchProxy whether a hot-fix patch takes the call,
 * and returns early when it does, so nothing is logged on that path. Integer status codes are
 * mapped to readable names here. logFsmMessage puts the state machine's view of the media and the
 * live player's view into one bundle so the two can be compared.
 */
package com.edu.classroom.classvideo.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.player.PlayerApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ClassVideoLogger : ClassroomLogger("classvideo") {
    // Robust hot-fix hook consulted by PatchProxy
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    /**
     * Codes outside 1 to 5, including 0, all become media_unknown; for example, status 3 is logged
     * as media_playing.
     */
    private fun mediaStatusName(status: Int): String {
        return when (status) {
            1 -> "media_start"
            2 -> "media_stop"
            3 -> "media_playing"
            4 -> "media_pausing"
            5 -> "media_loading"
            else -> "media_unknown"
        }
    }

    fun logGetRoomMedia() {
        val any = PatchProxy.proxy(emptyArray<Any>(), this, redirect, false, 26661)
        if (any.isSupported) return
        i("get_room_media", Bundle())
    }

    fun logGetRoomMediaFailed(err: Throwable?) {
        val any = PatchProxy.proxy(arrayOf<Any?>(err), this, redirect, false, 26663)
        if (any.isSupported) return
        e("get_room_media_failed", err)
    }

    fun logMediaStatusChanged(status: Int, mediaId: String) {
        val any = PatchProxy.proxy(arrayOf<Any>(status, mediaId), this, redirect, false, 26664)
        if (any.isSupported) return
        val message = Bundle().apply {
            putString("media_id", mediaId)
            putString("media_status", mediaStatusName(status))
        }
        i("media_status_changed", message)
    }

    fun logPlayResult(vid: String, mediaId: String, success: Boolean, errCode: Int?, duration: Int?) {
        // The Boolean is passed to the proxy as a byte, 1 for true and 0 for false.
        val any = PatchProxy.proxy(arrayOf<Any?>(vid, mediaId, (if (success) 1 else 0).toByte(), errCode, duration), this, redirect, false, 26668)
        if (any.isSupported) return
        val message = Bundle().apply {
            putString("vid", vid)
            // 0 reports success, 1 reports failure
            putInt("status", if (success)  0 else 1)
            putString("media_id", mediaId)
            // err_code and duration are put only when non-null, so a missing value shows as an
            // absent key rather than a zero.
            errCode?.apply { putInt("err_code", errCode) }
            duration?.apply { putInt("duration", duration) }
        }
        i("classvideo_play_result", message)
    }

    fun logPlayError(vid: String, mediaId: String, err: Int) {
        val any = PatchProxy.proxy(arrayOf<Any>(vid, mediaId, err), this, redirect, false, 26670)
        if (any.isSupported) return
        val message = Bundle().apply {
            putString("vid", vid)
            putString("media_id", mediaId)
            putInt("err_code", err)
        }
        i("classvideo_play_error", message)
    }

    /**
     * A patch may supply the whole Bundle; otherwise every key is present, and a null player gives
     * "null" for both player states and "0" for progress.
     */
    private fun buildStateBundle(data: FSMMediaData?, player: PlayerApi?): Bundle {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(data, player), this, redirect, false, 26673)
        if (proxy.isSupported) {
            return proxy.result as Bundle
        }
        return Bundle().apply {
            val playerStatus = player?.getPlaybackState()
            putString("player_tt_current_state", when (playerStatus) {
                null -> "null"
                1 -> "playing"
                2 -> "pause"
                0 -> "stop"
                3 -> "error"
                else -> "${player?.getPlaybackState()}"
            })
            // Any load state outside 0 to 3 is written as "null", the same text as a missing
            // player.
            putString("player_tt_load_state", when (player?.getLoadState()) {
                0 -> "load_unknown"
                1 -> "playable"
                2 -> "load_stall"
                3 -> "load_error"
                null -> "null"
                else -> "null"
            })
            putString("player_tt_current_progress", "${player?.getCurrentPlaybackTime2() ?: "0" }")
            // The state-machine codes run 0 to 5; any other value is written as its own number,
            // and a null FSMMediaData gives "null".
            putString("player_fsm_current_state", when (data?.mediaStatus) {
                0 -> "unknown"
                1 -> "start"
                2 -> "stop"
                3 -> "playing"
                4 -> "pause"
                5 -> "loading"
                else -> "${data?.mediaStatus}"
            })
            putString("player_fsm_current_progress", "${data?.playProgress ?: "0"}")
            putString("player_fsm_current_vid", "${data?.mediaId ?: "0"}")
        }
    }

    /**
     * msg becomes the event name itself, so each caller chooses the event key.
     */
    fun logFsmMessage(msg: String, data: FSMMediaData?, player: PlayerApi?) {
        val any = PatchProxy.proxy(arrayOf<Any?>(msg, data, player), this, redirect, false, 26672)
        if (any.isSupported) return
        i(msg, buildStateBundle(data, player))
    }
}
