/*
 * Completion action that reports how long a game step took by subtracting the start time held in a
 * shared LongRef from the current time. SubscribeTimer writes that start time when the Completable
 * is subscribed, so this reads a value set earlier in the same chain.
 */
package edu.jalbelia.classroom.classgame.api

import edu.jalbelia.classroom.base.sdkmonitor.report.MonitorReporter
import edu.jalbelia.classroom.classgame.api.GameMonitor.GameStep

import io.reactivex.functions.Action

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class DurationReporter(
        private val ref: Ref.LongRef,
        private val step: GameMonitor.GameStep
) : Action {
    override fun run() {
        val currentMillis = System.currentTimeMillis()
        // If the start was never recorded, element is still 0 and the raw epoch time is reported
        // as the duration.
        val duration = currentMillis - ref.element
        MonitorReporter.monitorEvent(
                "classroom_game_service",
                null,
                JSONObject().apply {
                    // The key is classgame_duration_ plus a step suffix, e.g. GetVersion gives
                    // classgame_duration_get_version; any step not listed maps to unknown.
                    put("classgame_duration_${
                    when (step) {
                        is GameStep.LoadPlugin -> "load_plugin"
                        is GameStep.CheckSupport -> "check_support"
                        is GameStep.GetVersion -> "get_version"
                        is GameStep.GetGameRoom -> "get_room_info"
                        is GameStep.LoadSDK -> "load_sdk"
                        is GameStep.RenderGame -> "render_game"
                        else -> "unknown"
                    }
                    }", duration)
                },
                null
        )
    }

}
