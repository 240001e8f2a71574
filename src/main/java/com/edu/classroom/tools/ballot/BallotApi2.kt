/*
 * Declares the ballot service that a room component exposes, and it joins the room lifecycle
 * through RoomLifecycle. Submitting and fetching report their results through optional success and
 * error callbacks instead of returning streams. Statistics updates come through an Observable, and
 * state changes go to registered BallotStateListener instances.
 */
package com.edu.classroom.tools.ballot

import com.edu.classroom.room.RoomLifecycle
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Observable

interface BallotApi2 : RoomLifecycle {
    /**
     * 提交投票
     * @param ballotId 投票id
     * @param options 选中的选项
     */
    fun submitBallot(
        ballotId: String,
        options: List<Int>,
        onSuccess: ((SubmitBallotResponse) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    /**
     * 获取投票详情
     */
    fun fetchBallotDetail(
        ballotId: String?,
        scene: Int,
        onSuccess: ((GetBallotDetailResponse) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    /**
     * 监听投票数据变化
     */
    fun observeStatistics(): Observable<BallotStatistic>

    /**
     * 添加状态变化监听器
     */
    fun addStateListener(listener: BallotStateListener)

    /**
     * 移除状态变化监听器
     */
    fun removeStateListener(listener: BallotStateListener)
}
