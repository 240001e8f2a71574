/*
 * Sends game-service metrics through MonitorReporter, all under the classroom_game_service name.
 * Most calls build up to three JSON objects: the first carries states, flags and error codes, the
 * second durations, the third extra fields such as the game app id. GameStep numbers the launch
 * stages 1 to 6 for launch reports and selects the duration keys. measureStep attaches
 * SubscribeTimer and DurationReporter to a Completable through one shared LongRef.
 */
package edu.jalbelia.classroom.classgame.api

import androidx.annotation.Keep

import edu.jalbelia.classroom.base.sdkmonitor.report.MonitorReporter

import io.reactivex.Completable

import kotlin.jvm.internal.Ref

import org.json.JSONObject

object GameMonitor {
    private const val GAME_SERVICE = "classroom_game_service"

    /**
     * A true status is reported as 1 and false as 0, with the app id in the last object.
     */
    fun reportStatusChange(gameAppId: String, status: Boolean) {
        MonitorReporter.monitorCommonEvent(GAME_SERVICE,
                JSONObject().apply {
                    put("classgame_status_change", if (status) 1 else 0)
                },
                null,
                JSONObject().apply { put("game_app_id", gameAppId) }
        )
    }

    /**
     *
     * @param isEnter 进入点播或直播是否成功
     * @param gameAppId 游戏id
     * @param duration 进入耗时
     * @param isLive 是否课堂直播
     */
    fun reportEnterState(gameAppId: String, isLive: Boolean, isEnter: Boolean, duration: Long = 0) {
        MonitorReporter.monitorEvent(GAME_SERVICE,
                JSONObject().apply {
                    // The state is inverted here: a successful entry reports 0 and a failure 1,
                    // under a live or playback key.
                    put(if (isLive) "classgame_live_enter_state" else "classgame_playback_enter_state", if (isEnter) 0 else 1)
                },
                JSONObject().apply {
                    // The duration is only added on success, so a failed entry sends an empty
                    // duration object.
                    if (isEnter) {
                        put(if (isLive) "classgame_live_enter_duration" else "classgame_playback_enter_duration", duration)
                    }
                },
                JSONObject().apply { put("game_app_id", gameAppId) }
        )
    }

    /**
     * Unlike reportEnterState, this takes a caller-chosen state code and always sends the
     * duration, with no split between live and playback keys.
     */
    fun reportEnterDuration(gameAppId: String, state: Int, duration: Long) {
        MonitorReporter.monitorCommonEvent(GAME_SERVICE,
                JSONObject().apply {
                    put("classgame_enter_state", state)
                },
                JSONObject().apply {
                    put("classgame_enter_duration", duration)
                },
                JSONObject().apply { put("game_app_id", gameAppId) }
        )
    }

    /**
     * scene and retry become 1 or 0, and step is sent as its number, e.g. GetGameRoom as 4.
     */
    fun reportLaunch(scene: Boolean, retry: Boolean, step: GameStep, errorCode: Int, errorMessage: String? = null) {
        MonitorReporter.monitorEvent(GAME_SERVICE,
                JSONObject().apply {
                    put("classgame_launch_scene", if (scene) 1 else 0)
                    put("classgame_launch_step", step.value)
                    put("classgame_launch_error_code", errorCode)
                    put("classgame_launch_retry", if (retry) 1 else 0)
                },
                null,
                JSONObject().apply {
                    // A null errorMessage passed to JSONObject.put removes the key, so the extra
                    // object is then empty.
                    put("error_message", errorMessage)
                }
        )
    }

    @Keep
    sealed class GameStep(val value: Int) {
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

    /**
     * Each call makes a new ref starting at 0, which SubscribeTimer sets on subscribe and
     * DurationReporter reads on completion. An error or disposal before completion reports
     * nothing. Subscribing the returned Completable again overwrites the same ref.
     */
    fun measureStep(step: GameStep, completable: Completable): Completable {
        val startTime = Ref.LongRef().also { it.element = 0L }
        return completable.doOnSubscribe(SubscribeTimer(startTime)).doOnComplete(DurationReporter(startTime, step))
    }

    fun reportDisplayDuration(duration: Long) {
        MonitorReporter.monitorEvent(
                GAME_SERVICE,
                null,
                JSONObject().apply {
                    put("classgame_real_display_duration", duration)
                },
                null
        )
    }

    /**
     * A null throwable or null message is reported as UNKNOWN.
     */
    fun reportError(e: Throwable?) {
        MonitorReporter.monitorEvent(
                GAME_SERVICE,
                JSONObject().apply {
                    put("classgame_error_message", e?.message ?: "UNKNOWN")
                },
                null,
                null
        )
    }
}
