/*
 * Describes the data source for ballot calls, where every call is scoped by a room id and a ballot
 * id and returns a one-shot Single. BallotRemoteRepository is the network-backed implementation.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import edu.drariza.common.InteractiveScene
import io.reactivex.Single

interface BallotRepository {
    fun submitBallot(roomId: String, ballotId: String, options: List<Int>): Single<SubmitBallotResponse>
    fun getUserBallotDetail(roomId: String, ballotId: String): Single<GetUserBallotDetailResponse>
    /**
     * The scene tells the server whether the request comes from a live class or from playback.
     */
    fun getBallotDetail(roomId: String, ballotId: String, scene: InteractiveScene): Single<GetBallotDetailResponse>
}
