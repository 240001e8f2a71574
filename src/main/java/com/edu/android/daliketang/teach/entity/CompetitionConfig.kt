package com.edu.android.daliketang.teach.entity

import edu.drariza.common.PhraseList
import edu.drariza.common.CompetitionConfig as config

/**
 * 竞赛配置
 * @param compete_switch 竞赛功能总开关
 * @param phrase_map 短语分组配置
 */
data class CompetitionConfig(
    val compete_switch: Boolean = config.DEFAULT_COMPETE_SWITCH.value != 0,
    val group_name: String = "",
    val phrase_map: Map<Int, PhraseList> = emptyMap(),
    val competition_mode: Int = config.DEFAULT_COMPETITION_MODE.value
)
