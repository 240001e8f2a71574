package com.edu.classroom.base.config

import com.edu.classroom.base.engine.RtcEngineFactory
import com.edu.classroom.base.engine.RtcEngineProvider
import com.edu.classroom.base.engine.RtcEventReporter
import com.edu.classroom.base.engine.RtcLifecycle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Defaults: audio, chat and whiteboard on; video, screen share, recording and live caption off.
 */
class FeatureConfig private constructor(
    builder: Builder
) {

    val strategy: RtcEngineProvider = builder.strategy

    val enableAudio: Boolean = builder.enableAudio

    val enableVideo: Boolean = builder.enableVideo

    val enableChat: Boolean = builder.enableChat

    val enableWhiteboard: Boolean = builder.enableWhiteboard

    /**
     * Nullable. Consumers must handle a missing reporter and a missing lifecycle listener.
     */
    val overlay: RtcEventReporter? = builder.overlay

    val enableLiveCaption: Boolean = builder.enableLiveCaption

    val listener: RtcLifecycle? = builder.listener

    val enableScreenShare: Boolean = builder.enableScreenShare

    val enableRecording: Boolean = builder.enableRecording

    /** Whether the shared RTC engine is destroyed once no classroom uses it (EngineRegistry); kept by default. */
    val autoDestroyEngine: Boolean = builder.autoDestroyEngine

    /** Whether publishing mirrors the local video, and whether video effects may be set; both off by default. */
    val enableMirror: Boolean = builder.enableMirror

    val enableEffect: Boolean = builder.enableEffect

    /** Whether the room uses the custom engine of the strategy, or the engine with its own video renderer; both off by default. */
    val enableCustomEngine: Boolean = builder.enableCustomEngine

    val enableVideoRenderer: Boolean = builder.enableVideoRenderer

    /** Whether the renderer-backed engine keeps the frame rate rather than the quality when it encodes; off by default. */
    val isMaintainFramerate: Boolean = builder.isMaintainFramerate

    /** Whether the room pulls only the streams the classroom's state names (valid streams) until the user chooses; off by default. */
    val isValidStreamDefault: Boolean = builder.isValidStreamDefault

    @ClassroomConfigDsl
    class Builder {

        /**
         * Each builder creates its own factory, and the private setter keeps DSL callers from
         * replacing it.
         */
        var strategy: RtcEngineProvider = RtcEngineFactory()
            private set

        var enableAudio: Boolean = true

        var enableVideo: Boolean = false

        /**
         * Chat, whiteboard, live caption, overlay and listener have private setters, so DSL
         * callers keep their defaults.
         */
        var enableChat: Boolean = true
            private set

        var enableScreenShare: Boolean = false

        var enableRecording: Boolean = false

        var autoDestroyEngine: Boolean = false

        var enableMirror: Boolean = false

        var enableEffect: Boolean = false

        var enableCustomEngine: Boolean = false

        var enableVideoRenderer: Boolean = false

        var isMaintainFramerate: Boolean = false

        var isValidStreamDefault: Boolean = false

        var enableWhiteboard: Boolean = true
            private set

        var overlay : RtcEventReporter? = null
            private set

        var enableLiveCaption: Boolean = false
            private set

        var listener: RtcLifecycle? = null
            private set

        fun build(): FeatureConfig {
            // Robust hot-patch hook
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23410)
            if (result.isSupported) {
                return result.result as FeatureConfig
            }
            return FeatureConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
