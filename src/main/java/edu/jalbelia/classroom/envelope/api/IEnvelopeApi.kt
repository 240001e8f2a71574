/*
 * Declares the envelope HTTP endpoints as a Retrofit-style interface: config, per-user record,
 * barrage list and receiving an envelope. Each endpoint POSTs its request object as the body and
 * returns an RxJava Single with the matching response. Callers get an implementation through the
 * companion's getApi.
 */
package edu.jalbelia.classroom.envelope.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.envelope.EnvelopeBarrageListRequest
import edu.drariza.envelope.EnvelopeBarrageListResponse
import edu.drariza.envelope.EnvelopeGetConfigRequest
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeReceiveRequest
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeUserRecordRequest
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single

interface IEnvelopeApi {

    companion object EnvelopeApiHolder {
        /**
         * Asks the classroom network config to build the implementation on every call, and nothing
         * here caches the result.
         */
        fun getApi(): IEnvelopeApi = ClassroomConfig.getInstance().getNetworkConfig().create(IEnvelopeApi::class.java)
    }

    @POST("/classroom/envelope/v1/config/")
    @Retry(3)
    fun getEnvelopeConfig(
            @Body request: EnvelopeGetConfigRequest
    ): Single<EnvelopeGetConfigResponse>

    @POST("/classroom/envelope/v1/user_record/")
    @Retry(3)
    fun getEnvelopeUserRecord(
        @Body request: EnvelopeUserRecordRequest
    ): Single<EnvelopeUserRecordResponse>

    @POST("/classroom/envelope/v1/barrage_list/")
    @Retry(3)
    fun getEnvelopeBarrageList(
        @Body request: EnvelopeBarrageListRequest
    ): Single<EnvelopeBarrageListResponse>

    @POST("/classroom/envelope/v1/receive/")
    fun receiveEnvelope(
            @Body request: EnvelopeReceiveRequest
    ): Single<EnvelopeReceiveResponse>
}
