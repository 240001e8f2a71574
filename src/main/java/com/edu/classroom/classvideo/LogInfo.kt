package com.edu.classroom.classvideo

import com.edu.classroom.base.player.PlayerApi

/**
 * 播放日志参数
 *
 *@property msg 详细信息
 *@property player 播放器信息
 */
data class LogInfo(
        val msg: String,
        val player: PlayerApi
)
