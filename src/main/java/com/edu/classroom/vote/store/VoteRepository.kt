/*
 * Defines the vote calls the panel makes, each reporting through optional success and error
 * callbacks.
 */
package com.edu.classroom.vote.store

import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import io.reactivex.disposables.Disposable

interface VoteRepository {

    /**
     * The returned Disposable lets the caller cancel the request so that neither callback runs
     * afterwards.
     */
    fun submitVote(roomId: String, voteId: String, selection: List<Int>, scene: InteractiveScene, onSuccess: ((SubmitVoteResponse) -> Unit)?, onError: ((Throwable?) -> Unit)?): Disposable

    fun getVoteRecord(roomId: String, voteId: String, onSuccess: ((GetUserVoteRecordResponse) -> Unit)?, onError: ((Throwable?) -> Unit)?): Disposable

}
