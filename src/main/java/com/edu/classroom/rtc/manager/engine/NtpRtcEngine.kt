package com.edu.classroom.rtc.manager.engine

import android.content.Context
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.compat.oner.AudioFrameListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.RtcConfig
import org.json.JSONObject

class NtpRtcEngine(
        context: Context,
        roomId: String,
        bid: String,
        rtcConfigs: HashSet<RtcConfig>?,
        settingKey: String?,
        engineListener: RtcEngineApi?,
        isMultiRoom: Boolean
) : ClassroomRtcEngine(context, roomId, bid, rtcConfigs, settingKey!!, engineListener!!, isMultiRoom), com.edu.classroom.rtc.api.engine.RtcEngineApi {
    companion object {
        @JvmField
        var patchRedirect52: ChangeQuickRedirect? = null

        @JvmStatic
        fun fetchExtraData(ntp: NtpRtcEngine): ByteArray? {
            val result = PatchProxy.proxy(arrayOf<Any?>(ntp), null, patchRedirect52, true, 38774)
            return if (result.isSupported) {
                result.result as ByteArray?
            } else ntp.buildNtpExtraData()
        }
    }

    private fun buildNtpExtraData(): ByteArray? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect52, false, 38773)
        if (result.isSupported) {
            return result.result as ByteArray?
        }
        if (audioPublished && NtpClock.isSynced()) {
            val nowNtp = NtpClock.now()
            // Skips sending within retryIntervalMs of the last send, or once timeoutMs has
            // passed since the first send. The very first send (lastPublishTime == 0) always goes
            // out. Example: with retry 1000 and timeout 10000, a send at 0 makes t=800 return
            // null, while t=1200 sends.
            if (lastPublishTime != 0L && (nowNtp - lastPublishTime <= retryIntervalMs || nowNtp - lastSubscribeTime >= timeoutMs)) {
                // Only strictly past timeoutMs clears audioPublished, so every later call
                // returns null while it stays false.
                if (nowNtp - lastSubscribeTime > timeoutMs) {
                    audioPublished = false
                }
            } else {
                try {
                    val extraDataJson = JSONObject()
                    extraDataJson.put("type", "ntp_timestamp")
                    // The timestamp is written as a JSON string, not a number.
                    extraDataJson.put("ntp_timestamp", "" + nowNtp) // string类型
                    val extraData: ByteArray? = extraDataJson.toString().toByteArray()
                    // lastSubscribeTime marks the first send only; later sends never move it, so
                    // the timeout counts from that point.
                    if (lastSubscribeTime == 0L) {
                        lastSubscribeTime = nowNtp
                    }
                    lastPublishTime = nowNtp
                    return extraData
                } catch (e: Exception) {
                }
            }
        }
        // Null when audio is not published, the clock is unsynced, the send is throttled, or
        // building the JSON throws.
        return null
    }

    private val onerCallback: AudioFrameListener = object : AudioFrameListener {
        var patchRedirect: ChangeQuickRedirect? = null
        override fun onAudioFrame(audioFrame: ByteArray?, audioStreamId: String?, timestamp: Long) {
        }

        override fun readAudioFrame(timestamp: Long): ByteArray? {
            val result = PatchProxy.proxy(arrayOf<Any?>(timestamp), this, patchRedirect, false, 38775)
            return if (result.isSupported) {
                result.result as ByteArray?
            } else fetchExtraData(this@NtpRtcEngine)
        }
    }

    init {
        // onerCallback is declared above this block, so it is already initialized when registered;
        // moving it below would register null.
        onerSdk.setAudioFrameListener(onerCallback)
    }
}
