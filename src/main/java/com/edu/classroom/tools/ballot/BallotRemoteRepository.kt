/*
 * Implements BallotRepository over the network. Each method packs its arguments into a request
 * message with that message's Builder, then hands it to the matching BallotApi endpoint. The
 * Single comes back unchanged, so any threading, retry or error handling is left to BallotApi's
 * adapters and to the subscriber.
 */
package com.edu.classroom.tools.ballot

import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.ballot.GetBallotDetailRequest
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailRequest
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotRequest
import edu.drariza.ballot.SubmitBallotResponse
import edu.drariza.common.InteractiveScene
import io.reactivex.Single
import javax.inject.Inject

class BallotRemoteRepository
@Inject constructor() : BallotRepository {

    private val api: BallotApi

    // The API proxy is created once per repository instance from the global ClassroomConfig2. For
    // this reason, that config must already be set up before this class is injected.
    init {
        api = ClassroomConfig2.get().networkExecutor.create(BallotApi::class.java)
    }

    override fun submitBallot(roomId: String, ballotId: String, options: List<Int>): Single<SubmitBallotResponse> {
        // Builds the request body; options is passed through as the list of selected option
        // indices.
        val body = SubmitBallotRequest.Builder()
            .room_id(roomId)
            .ballot_id(ballotId)
            .select_options(options)
            .build()
        return api.submitBallot(body)
    }

    override fun getUserBallotDetail(
        roomId: String,
        ballotId: String
    ): Single<GetUserBallotDetailResponse> {
        val body = GetUserBallotDetailRequest.Builder()
            .room_id(roomId)
            .ballot_id(ballotId)
            .build()
        return api.getUserBallotDetail(body)
    }

    override fun getBallotDetail(
        roomId: String,
        ballotId: String,
        scene: InteractiveScene
    ): Single<GetBallotDetailResponse> {
        // Passes scene straight into the request, and a SceneProvider is what supplies the live or
        // playback value.
        val body = GetBallotDetailRequest.Builder()
            .room_id(roomId)
            .ballot_id(ballotId)
            .scene(scene)
            .build()
        return api.getBallotDetail(body)
    }
}
