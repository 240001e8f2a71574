/*
 * A singleton that turns game lifecycle events into JSONObjects and sends them to MonitorReporter
 * under the service name "classroom_game_service". Each report is split into category, metric and
 * extra objects. Some reports also go to GameReporter.reportLaunchStep. trackCompletable wraps an
 * Rx Completable so that one duration metric is emitted per subscription. GameStep supplies both
 * the numeric step sent by reportLaunch and the selector for trackCompletable's metric key.
 */
package com.edu.classroom.classgame.api

import androidx.annotation.Keep
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import io.reactivex.Completable
import io.reactivex.functions.Action
import org.json.JSONObject

object GameMonitor {

    /**
     * hasGame becomes 1 or 0 in both the monitor category and the launch-step report.
     */
    fun reportStatusChange(gameAppId: String, hasGame: Boolean) {
        JSONObject().apply {
            put("classgame_status_change", if (hasGame) 1 else 0)
        }.also {
            val extra = JSONObject().apply { put("game_app_id", gameAppId) }
            MonitorReporter.reportEvent("classroom_game_service", it, null, extra)
            GameReporter.reportLaunchStep("classgame_status_change", if (hasGame) 1 else 0)
        }
    }

    @Deprecated("")
    fun reportEnterDuration(
        gameAppId: String,
        gameModeIsClassRoomGame: Boolean,
        isPlayBackFTUVideo: Boolean,
        durationMS: Long = 0
    ) {
        JSONObject().apply {
            // The key depends on mode and the state is inverted from the flag. For example, live
            // mode with isPlayBackFTUVideo true and 1200 ms gives {"classgame_live_enter_state":0}
            // and {"classgame_live_enter_duration":1200}.
            val integerSuffix =
                if (gameModeIsClassRoomGame) "classgame_live_enter_state" else "classgame_playback_enter_state"
            put(integerSuffix, if (isPlayBackFTUVideo) 0 else 1)
        }.also {
            val durationSuffix =
                if (gameModeIsClassRoomGame) "classgame_live_enter_duration" else "classgame_playback_enter_duration"
            val duration = JSONObject().apply {
                // When the flag is false the metric object stays empty, so durationMS is dropped.
                if (isPlayBackFTUVideo) {
                    put(durationSuffix, durationMS)
                }
            }
            val extra = JSONObject().apply { put("game_app_id", gameAppId) }
            MonitorReporter.monitorEvent("classroom_game_service", it, duration, extra)
        }
    }

    fun reportEnterState(
        gameAppId: String,
        inClassCount: Int,
        durationMS: Long,
        isPlayBackFTUVideo: Boolean
    ) {
        JSONObject().apply {
            // The in-class count is sent as the state value itself, not as a 0/1 flag.
            put("classgame_enter_state", inClassCount)
        }.also {
            val duration = JSONObject().apply {
                put("classgame_enter_duration", durationMS)
            }
            val extra = JSONObject().apply { put("game_app_id", gameAppId) }
            MonitorReporter.reportEvent("classroom_game_service", it, duration, extra)
            GameReporter.reportLaunchStep(
                "classgame_enter_state",
                inClassCount,
                isPlayBackFTUVideo,
                durationMS
            )
        }
    }

    fun reportLaunch(
        isPlayBackFTUVideo: Boolean,
        isRetry: Boolean,
        errorStep: GameStep,
        errorCode: Int,
        errorMessage: String? = null
    ) {
        val jsonObject = JSONObject().apply {
            // The scene is 1 for FTU playback and 0 otherwise. The step is GameStep's number, e.g.
            // GetVersion sends 3.
            put("classgame_launch_scene", if (isPlayBackFTUVideo) 1 else 0)
            put("classgame_launch_step", errorStep.value)
            put("classgame_launch_error_code", errorCode)
            put("classgame_launch_retry", if (isRetry) 1 else 0)
        }

        JSONObject().apply {
            // If errorMessage is null, org.json's put removes the key instead of storing a null,
            // so the extra object is empty.
            put("error_message", errorMessage)
        }.also {
            MonitorReporter.monitorEvent("classroom_game_service", jsonObject, null, it)
            // GameReporter receives the step's string form, not its numeric value.
            GameReporter.reportLaunchStep(errorStep.toString(), errorCode, isRetry)
        }
    }

    fun trackCompletable(step: GameStep, completable: Completable): Completable {
        // One startTime exists per call and is written on subscribe and read at termination.
        // Timing therefore assumes the returned Completable is not subscribed more than once at a
        // time.
        var startTime = 0L
        // For example, GetGameRoom maps to the key "classgame_duration_get_room_info".
        val duration = "classgame_duration_" + when (step) {
            GameStep.LoadPlugin -> "load_plugin"
            GameStep.CheckSupport -> "check_support"
            GameStep.GetVersion -> "get_version"
            GameStep.GetGameRoom -> "get_room_info"
            GameStep.LoadSDK -> "load_sdk"
            GameStep.RenderGame -> "render_game"
            else -> "unknown"
        }
        return completable.doOnSubscribe {
            startTime = System.currentTimeMillis()
        }.doFinally(Action {
            val cost = System.currentTimeMillis() - startTime
            JSONObject().apply {
                put(duration, cost)
            }.also {
                MonitorReporter.monitorEvent("classroom_game_service", null, it, null)
            }
        })
    }

    fun reportDisplayDuration(duration: Long) {
        JSONObject().apply {
            put("classgame_real_display_duration", duration)
        }.also {
            MonitorReporter.monitorEvent("classroom_game_service", null, it, null)
        }
    }

    fun reportError(throwable: Throwable?) {
        JSONObject().apply {
            // A null throwable or a null message is reported as "UNKNOWN".
            put("classgame_error_message", throwable?.message ?: "UNKNOWN")
        }.also {
            MonitorReporter.monitorEvent("classroom_game_service", it, null, null)
        }
    }

    @Keep
    sealed class GameStep private constructor(val value: Int) {
        @Keep
        object LoadPlugin : GameStep(1)

        @Keep
        object CheckSupport : GameStep(2)

        @Keep
        object GetVersion : GameStep(3)

        @Keep
        object GetGameRoom : GameStep(4)

        @Keep
        object LoadSDK : GameStep(5)

        @Keep
        object RenderGame : GameStep(6)

    }
}
