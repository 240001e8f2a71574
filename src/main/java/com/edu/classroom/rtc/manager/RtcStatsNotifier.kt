/*
 * Extension functions on RtcStreamState that write network quality, mute and enable flags, and
 * audio and video statistics into its stream config maps, each value stored as text under a short
 * key. Every function first passes its arguments to PatchProxy with notifierChangeQuickRedirect.
 * Otherwise it reads the maps through editableConfigs, updates or adds the entry for the stream,
 * and assigns the whole outer map back through the setter. Reads therefore go through
 * getStreamConfigs and writes through setStreamConfigs. Local device flags do not take a stream id
 * and share one entry keyed "Local".
 */
package com.edu.classroom.rtc.manager

import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RtcStreamState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// Robust hot-fix redirect, set when a patch is loaded
@JvmField
var notifierChangeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Stats are kept as string maps per stream id under editableConfigs, which is created when absent.
 * Only the keys written here are overwritten and other keys stay. A null streamId is kept as its
 * own entry.
 */
/**
 * The state's stream configs as the notifiers below edit them: each map in it is one they built
 * with mutableMapOf, so it is handed back as mutable.
 */
@Suppress("UNCHECKED_CAST")
private var RtcStreamState.editableConfigs: MutableMap<String?, MutableMap<String, String>>?
    get() = getStreamConfigs() as MutableMap<String?, MutableMap<String, String>>?
    set(value) = setStreamConfigs(value as Map<String, Map<String, String>>?)

/**
 * Stores txQuality under "T" and rxQuality under "R" as decimal text. For example, 1 and 3 give
 * "T"="1" and "R"="3".
 */
fun RtcStreamState.notifyNetworkQualityChanged(streamId: String?, txQuality: Int, rxQuality: Int) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, streamId, txQuality, rxQuality), null, notifierChangeQuickRedirect, true, 38638
    )
    // If a loaded patch handles the call, nothing is written to editableConfigs.
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    // The run block ends with an assignment, so it yields Unit rather than null. The ?: branch
    // therefore runs only when configs has no map for streamId, and the result of put is
    // discarded.
    configs[streamId]?.run {
        this["T"] = txQuality.toString()
        this["R"] = rxQuality.toString()
    } ?: configs.put(streamId, mutableMapOf("T" to txQuality.toString(), "R" to rxQuality.toString()))
    // Assigning back stores the map created above when editableConfigs was null.
    editableConfigs = configs
}

/**
 * Writes "A" as "1" when muted and "0" otherwise. The patch receives the flag as the Byte 1 or 0.
 */
fun RtcStreamState.notifyRemoteAudioMuteChanged(streamId: String?, muted: Boolean) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, streamId, (if (muted) 1 else 0).toByte()), null, notifierChangeQuickRedirect, true, 38639
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs[streamId]?.run {
        this["A"] = if (muted) "1" else "0"
    } ?: configs.put(streamId, mutableMapOf("A" to if (muted) "1" else "0"))
    editableConfigs = configs
}

/**
 * Same pattern as the audio mute flag, but under the key "V".
 */
fun RtcStreamState.notifyRemoteVideoMuteChanged(streamId: String?, muted: Boolean) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, streamId, (if (muted) 1 else 0).toByte()), null, notifierChangeQuickRedirect, true, 38640
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs[streamId]?.run {
        this["V"] = if (muted) "1" else "0"
    } ?: configs.put(streamId, mutableMapOf("V" to if (muted) "1" else "0"))
    editableConfigs = configs
}

/**
 * Only audioLossRate is recorded, under "AB". notifyRemoteAudioStatsChanged writes the same key,
 * so a stream id used by both keeps whichever value was written last.
 */
fun RtcStreamState.notifyLocalAudioStatsChanged(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.LocalAudioStats2
) {
    val patch = PatchProxy.proxy(arrayOf<Any?>(this, streamId, stats), null, notifierChangeQuickRedirect, true, 38641)
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs[streamId]?.run {
        this["AB"] = stats.audioLossRate.toString()
    } ?:configs.put(streamId, mutableMapOf("AB" to stats.audioLossRate.toString()))
    editableConfigs = configs
}

/**
 * Width and height come from the caller rather than from stats. For example, 640 and 480 are
 * joined as "640*480" under "W*H". Sent bitrate goes under "VB" and sent frame rate under "F".
 */
fun RtcStreamState.notifyLocalVideoStatsChanged(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.LocalVideoStats2,
    width: Int,
    height: Int
) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, streamId, stats, width, height), null, notifierChangeQuickRedirect, true, 38642
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs[streamId]?.run {
        this["W*H"] = "${width}*$height"
        this["VB"] = stats.sentKBitrate.toString()
        this["F"] = stats.sentFrameRate.toString()
    } ?: configs.put(
        streamId,
        mutableMapOf(
            "W*H" to "${width}*$height",
            "VB" to stats.sentKBitrate.toString(),
            "F" to stats.sentFrameRate.toString()
        )
    )
    editableConfigs = configs
}

/**
 * The enable and mute flags write to the "Local" entry under EA, EV, MA and MV, so they never
 * disturb per-stream maps. A stream whose id is the text "Local" would share this map.
 */
fun RtcStreamState.notifyLocalEnableAudioChanged(enabled: Boolean) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, (if (enabled) 1 else 0).toByte()), null, notifierChangeQuickRedirect, true, 38643
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs["Local"]?.run {
        this["EA"] = if (enabled) "1" else "0"
    } ?: configs.put("Local", mutableMapOf("EA" to if (enabled) "1" else "0"))
    editableConfigs = configs
}

/**
 * Writes "EV" into the "Local" map as "1" when enabled and "0" otherwise.
 */
fun RtcStreamState.notifyLocalEnableVideoChanged(enabled: Boolean) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, (if (enabled) 1 else 0).toByte()), null, notifierChangeQuickRedirect, true, 38644
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs["Local"]?.run {
        this["EV"] = if (enabled) "1" else "0"
    } ?: configs.put("Local", mutableMapOf("EV" to if (enabled) "1" else "0"))
    editableConfigs = configs
}

/**
 * Writes "MA" into the "Local" map as "1" when muted and "0" otherwise.
 */
fun RtcStreamState.notifyLocalMuteAudioChanged(muted: Boolean) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, (if (muted) 1 else 0).toByte()), null, notifierChangeQuickRedirect, true, 38647
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs["Local"]?.run {
        this["MA"] = if (muted) "1" else "0"
    } ?: configs.put("Local", mutableMapOf("MA" to if (muted) "1" else "0"))
    editableConfigs = configs
}

/**
 * Writes "MV" into the "Local" map as "1" when muted and "0" otherwise.
 */
fun RtcStreamState.notifyLocalMuteVideoChanged(muted: Boolean) {
    val patch = PatchProxy.proxy(
        arrayOf<Any?>(this, (if (muted) 1 else 0).toByte()), null, notifierChangeQuickRedirect, true, 38648
    )
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs["Local"]?.run {
        this["MV"] = if (muted) "1" else "0"
    } ?: configs.put("Local", mutableMapOf("MV" to if (muted) "1" else "0"))
    editableConfigs = configs
}

/**
 * Only the uid is checked, not streamId, so a present uid still records loss under a null streamId
 * when one is passed.
 */
fun RtcStreamState.notifyRemoteAudioStatsChanged(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.RemoteAudioStats2
) {
    val patch = PatchProxy.proxy(arrayOf<Any?>(this, streamId, stats), null, notifierChangeQuickRedirect, true, 38649)
    if (patch.isSupported) {
        return
    }
    // Remote audio stats without a uid are dropped and leave editableConfigs untouched.
    if(stats.uid != null) {
        val configs = editableConfigs ?: mutableMapOf()
        configs[streamId]?.run {
            this["AB"] = stats.audioLossRate.toString()
        } ?: configs.put(streamId, mutableMapOf("AB" to stats.audioLossRate.toString()))
        editableConfigs = configs
    }
}

/**
 * Uses the same "W*H", "VB" and "F" keys as the local variant. Here the resolution comes from
 * stats.width and stats.height, the bitrate from receivedKBitrate and the frame rate from
 * decoderOutputFrameRate.
 */
fun RtcStreamState.notifyRemoteVideoStatsChanged(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.RemoteVideoStats2
) {
    val patch = PatchProxy.proxy(arrayOf<Any?>(this, streamId, stats), null, notifierChangeQuickRedirect, true, 38650)
    if (patch.isSupported) {
        return
    }
    val configs = editableConfigs ?: mutableMapOf()
    configs[streamId]?.run {
        this["W*H"] = "${stats.width}*${stats.height}"
        this["VB"] = stats.receivedKBitrate.toString()
        this["F"] = stats.decoderOutputFrameRate.toString()
    } ?: configs.put(
        streamId,
        mutableMapOf(
            "W*H" to "${stats.width}*${stats.height}",
            "VB" to stats.receivedKBitrate.toString(),
            "F" to stats.decoderOutputFrameRate.toString()
        )
    )
    editableConfigs = configs
}
