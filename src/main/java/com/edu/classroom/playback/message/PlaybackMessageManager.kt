package com.edu.classroom.playback.message

import io.reactivex.Single
import kotlin.Result

/**
 * <p>
 *     文件回放总管理器：
 *     通过 prepareAsync请求 start上下文的消息
 *     通过 seekTo请求指定进度处的消息
 * </p>
 */
interface PlaybackMessageManager {
    // start上下文消息
    fun prepareAsync(): Single<Message>

    // 从指定的位置开始请求数据
    fun seekTo(position: Long): Single<Message>

    // 请求最小非灰状态对应的消息
    fun getLeastInactiveState(position: Long): Single<Result<Message>>

    // 最小非灰状态的 FSM 类型
    fun getFirstInactiveQuizFsm(position: Long): Single<Message>

    //应用场景和getLeastInactive 一样 逻辑都是去小于指定时间的 上一条status消息的关系 然后判断action
    fun getLeastGameOffState(position: Long):Single<Int>
    /**
     * 更新播放进度
     */
    fun updatePosition(position: Long)

    // 释放资源
    fun release()
}
