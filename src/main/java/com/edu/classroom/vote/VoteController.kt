/*
 * Declares the vote service tied to a room's lifecycle. It takes a playback config and adds or
 * removes listeners for vote state changes. It also submits a user's selection and fetches the
 * user's vote record, reporting each request through optional success and failure callbacks.
 */
package com.edu.classroom.vote

import com.edu.classroom.base.config.PlaybackConfig
import com.edu.classroom.room.RoomLifecycle
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse

interface VoteController : RoomLifecycle {
    //设置播放配置
    fun setConfig(config: PlaybackConfig)

    fun addListener(listener: VoteStateListener)

    fun removeListener(listener: VoteStateListener)

    /**
     * Both callbacks default to null, so callers can ignore the result. selection is passed
     * through as given.
     */
    fun submitVote(
        roomId: String,
        voteId: String,
        selection: List<Int>,
        scene: InteractiveScene,
        onSuccess: ((SubmitVoteResponse) -> Unit)? = null,
        onFailed: ((Throwable?) -> Unit)? = null
    )

    /**
     * The failure callback may receive a null Throwable.
     */
    fun queryUserVoteRecord(
        roomId: String,
        voteId: String,
        onSuccess: ((GetUserVoteRecordResponse) -> Unit)? = null,
        onFailed: ((Throwable?) -> Unit)? = null
    )
}
