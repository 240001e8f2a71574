package com.edu.classroom.vote

import com.edu.classroom.base.config.PlaybackConfig
import com.edu.classroom.room.RoomLifecycle
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse

interface VoteController : RoomLifecycle {
    //设置播放配置
    fun setConfig(config: PlaybackConfig)

    /**
     * Registered listeners receive the start, end, close and hide callbacks.
     */
    fun addListener(listener: VoteStateListener)

    fun removeListener(listener: VoteStateListener)

    /**
     * Both callbacks default to null, so callers can ignore the result. selectOptions is passed
     * through as given.
     */
    fun submitVote(
        roomId: String,
        voteId: String,
        selectOptions: List<Int>,
        interactiveScene: InteractiveScene,
        onSuccess: ((SubmitVoteResponse) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    )

    fun queryUserVoteRecord(
        roomId: String,
        voteId: String,
        onSuccess: ((GetUserVoteRecordResponse) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    )
}
