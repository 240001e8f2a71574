/*
 * Describes the four envelope HTTP endpoints as Retrofit-style POST calls that take a request body
 * and return an RxJava Single, and exposes one accessor that builds the service from the classroom
 * network executor. Callers read envelopeApi from the companion and then invoke an endpoint.
 */
package com.edu.classroom.envelope.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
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

    @POST("/classroom/envelope/v1/config/")
    @Retry(3)
    fun getEnvelopeConfig(@Body request: EnvelopeGetConfigRequest): Single<EnvelopeGetConfigResponse>

    @POST("/classroom/envelope/v1/user_record/")
    @Retry(3)
    fun getEnvelopeUserRecord(@Body request: EnvelopeUserRecordRequest): Single<EnvelopeUserRecordResponse>

    @POST("/classroom/envelope/v1/receive/")
    fun receiveEnvelope(@Body request: EnvelopeReceiveRequest): Single<EnvelopeReceiveResponse>

    @POST("/classroom/envelope/v1/barrage_list/")
    @Retry(3)
    fun getEnvelopeBarrageList(@Body request: EnvelopeBarrageListRequest): Single<EnvelopeBarrageListResponse>

    companion object EnvelopeApiProvider {
        val envelopeApi: IEnvelopeApi
            get() {
                // A patch that handles this getter supplies the service instance itself.
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30413)
                if (result.isSupported) {
                    return result.result as IEnvelopeApi
                }
                // No instance is cached here; every read of envelopeApi calls create again.
                return ClassroomConfig2.get()
                        .networkExecutor
                        .create(IEnvelopeApi::class.java)
            }
        // Unlike the other hook fields, this one has no @JvmField.
        var changeQuickRedirect : ChangeQuickRedirect? = null

    }
}
