/*
 * Gson-mapped extra room options, keyed by the snake_case names in SerializedName;
 * competition_config stays null when the JSON omits it, so readers must null-check it before use.
 */
package com.edu.classroom.base.ui.config

import com.google.gson.annotations.SerializedName

data class EVRoomExtra(
    @SerializedName("enable_stimulate")
    var enableStimulate: Boolean = false,
    @SerializedName("quit_warnings")
    var quit_warnings: List<String> = listOf(),
    @SerializedName("enable_quiz_accumulative")
    val enable_quiz_accumulative: Boolean = false,
    @SerializedName("enable_voice_chat")
    val enable_voice_chat: Boolean = false,
    @SerializedName("competition_config")
    var competition_config: CompetitionConfig? = null
)
