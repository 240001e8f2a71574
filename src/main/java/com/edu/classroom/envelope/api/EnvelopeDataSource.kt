/*
 * Declares the asynchronous calls for one room's envelope data: reading its configuration and a
 * user's record, receiving an envelope and paging the barrage list, each returned as an RxJava
 * Single.
 */
package com.edu.classroom.envelope.api

import edu.drariza.envelope.EnvelopeBarrageListResponse
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single

interface EnvelopeDataSource {
    //根据房间id 拉取当前红包配置数据
    fun queryEnvelopeConfig(roomId: String ): Single<EnvelopeGetConfigResponse>

    //拉取用户的红包记录
    fun queryUserRecord(roomId: String, userId: String): Single<EnvelopeUserRecordResponse>

    fun receiveEnvelope2(roomId: String, envelopeId: String, envelopeType: Int): Single<EnvelopeReceiveResponse>

    /**
     * Pages with a cursor string together with an offset and a limit.
     */
    fun queryBarrageList(roomId: String, cursor: String, offset: Int, limit: Int): Single<EnvelopeBarrageListResponse>

}
