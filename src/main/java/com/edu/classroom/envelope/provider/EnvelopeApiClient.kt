/*
 * Implements the envelope data source by wrapping each call's arguments in a request object,
 * sending it through the shared IEnvelopeApi.envelopeApi service and returning the resulting
 * Single with applySchedulers applied. No caching or retry happens here; each call builds a fresh
 * request.
 */
package com.edu.classroom.envelope.provider

import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.envelope.api.EnvelopeDataSource
import com.edu.classroom.envelope.api.IEnvelopeApi
import edu.drariza.envelope.EnvelopeBarrageListRequest
import edu.drariza.envelope.EnvelopeBarrageListResponse
import edu.drariza.envelope.EnvelopeGetConfigRequest
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeReceiveRequest
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeUserRecordRequest
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single
import javax.inject.Inject

/**
 * 直播间课堂红包，远程网络接口管理类
 */
class EnvelopeApiClient @Inject constructor(
) : EnvelopeDataSource {
    override fun queryUserRecord(roomId: String, envelopeId: String): Single<EnvelopeUserRecordResponse> {
        return IEnvelopeApi.envelopeApi.getEnvelopeUserRecord(EnvelopeUserRecordRequest(roomId, envelopeId)).applySchedulers()
    }

    /**
     * The type value is forwarded unchanged in the receive request; its meaning is set by the
     * caller.
     */
    override fun receiveEnvelope2(roomId: String, envelopeId: String, type: Int): Single<EnvelopeReceiveResponse> {
        return IEnvelopeApi.envelopeApi.receiveEnvelope(EnvelopeReceiveRequest(roomId, envelopeId, type)).applySchedulers()
    }

    override fun queryEnvelopeConfig(roomId: String): Single<EnvelopeGetConfigResponse> =
            IEnvelopeApi.envelopeApi.getEnvelopeConfig(EnvelopeGetConfigRequest(roomId)).applySchedulers()

    /**
     * offset and limit are passed straight through for paging the barrage list; no bounds are
     * checked here.
     */
    override fun queryBarrageList(roomId: String, envelopeId: String, offset: Int, limit: Int): Single<EnvelopeBarrageListResponse> =
            IEnvelopeApi.envelopeApi.getEnvelopeBarrageList(EnvelopeBarrageListRequest(roomId, envelopeId, offset, limit)).applySchedulers()
}
