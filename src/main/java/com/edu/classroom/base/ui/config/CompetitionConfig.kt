/*
 * Gson-mapped competition settings. Every constructor parameter has a default, so Kotlin emits a
 * no-arg constructor and keys missing from the JSON keep these defaults.
 */
package com.edu.classroom.base.ui.config

import com.google.gson.annotations.SerializedName
import edu.drariza.common.CompetitionMode
import edu.drariza.common.PhraseList

data class CompetitionConfig(
    @SerializedName("compete_switch")
    var compete_switch: Boolean = false,
    @SerializedName("group_name")
    var group_name: String = "",
    @SerializedName("phrase_map")
    var phrase_map: Map<Int, PhraseList> = mapOf(),
    @SerializedName("competition_mode")
    var competition_mode: Int = CompetitionMode.CompetitionModeClass.value
)
