/*
 * Wraps three LiveMessageApi calls that fetch the latest FSM, user state and group state of a
 * room. Each call packs its arguments into a request object and returns an RxJava Single. The API
 * service is created from the shared network executor the first time it is needed.
 */
package com.edu.classroom.message.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.repo.fetcher.api.LiveMessageApi
import edu.drariza.common.Fsm
import edu.drariza.common.GetGroupStateRequest
import edu.drariza.common.GetGroupStateResponse
import edu.drariza.message.GetLatestFsmRequest
import edu.drariza.message.GetLatestUserStateRequest
import edu.drariza.message.GetLatestUserStateResponse
import io.reactivex.Single
import javax.inject.Inject

internal class LatestStateRepo @Inject constructor() {

    /**
     * Built on first access, so creating the repo through injection does not touch the network
     * executor.
     */
    private val liveMessageApi: LiveMessageApi by lazy {
        ClassroomConfig2.get().networkExecutor.getService(LiveMessageApi::class.java)
    }

    fun getLatestFsm2(
        roomId: String,
        gid: Long,
        currentTs: Long
    ): Single<Fsm> {
        // Unlike the other two calls, this one unwraps the response to its Fsm through FsmMapper.
        return liveMessageApi.getLatestFsm(GetLatestFsmRequest(roomId, gid, currentTs))
            .map(FsmMapper)
    }

    fun getLatestUserState2(
        roomId: String,
        gid: Long,
        currentTs: Long
    ): Single<GetLatestUserStateResponse> {
        return liveMessageApi.getLatestUserState(
            GetLatestUserStateRequest(
                roomId,
                gid,
                currentTs
            )
        )
    }

    fun getLatestGroupState2(
        roomId: String,
        groupId: String,
        gid: Long,
        timeStamp: Long
    ): Single<GetGroupStateResponse> {
        return liveMessageApi.getLatestGroupState(
            GetGroupStateRequest(
                roomId,
                groupId,
                gid,
                timeStamp
            )
        )
    }
}
