/*
 * Declares the POST endpoints for applying and unapplying for link-mic, reading the applicant's
 * mic info, updating up-mic state, and the audio data collection uploads. Each is resolved as a
 * service through the classroom network executor. The apply and mic-info calls return Observables
 * and the rest return Singles. Every endpoint carries a Retry annotation with value 2. Callers get
 * an implementation through the companion's get instead of building one.
 */
package com.edu.classroom.request

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.stage.ApplyLinkMicRequest
import edu.drariza.stage.ApplyLinkMicResponse
import edu.drariza.stage.CreateUploadParamsRequest
import edu.drariza.stage.CreateUploadParamsResponse
import edu.drariza.stage.GetApplicantMicInfoRequest
import edu.drariza.stage.GetApplicantMicInfoResponse
import edu.drariza.stage.SetCsAudioUploadInfoRequest
import edu.drariza.stage.SetCsAudioUploadInfoResponse
import edu.drariza.stage.UnapplyLinkMicRequest
import edu.drariza.stage.UnapplyLinkMicResponse
import edu.drariza.stage.UpdateUpMicStateRequest
import edu.drariza.stage.UpdateUpMicStateResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IApertureRequest {

    @POST("/classroom/media/link_mic/v1/apply/")
    @Retry(value = 2)
    fun requestMic(
        @Body request: ApplyLinkMicRequest
    ): Observable<ApplyLinkMicResponse>

    @POST("/classroom/media/link_mic/v1/get_applicant_mic_info/")
    @Retry(value = 2)
    fun requestMicOrder(
        @Body request: GetApplicantMicInfoRequest
    ): Observable<GetApplicantMicInfoResponse>

    @POST("/classroom/media/link_mic/v1/unapply/")
    @Retry(value = 2)
    fun unRequestMic(
        @Body request: UnapplyLinkMicRequest
    ): Single<UnapplyLinkMicResponse>

    @POST("/classroom/media/data_collection/v1/create_upload_params/")
    @Retry(value = 2)
    fun requestUploadParams(
        @Body request: CreateUploadParamsRequest
    ): Single<CreateUploadParamsResponse>

    /**
     * Despite its callback-style name, this posts an UpdateUpMicStateRequest to the
     * update_up_mic_state endpoint.
     */
    @POST("/classroom/media/link_mic/v1/update_up_mic_state/")
    @Retry(value = 2)
    fun onRtcPushSuccess(
        @Body request: UpdateUpMicStateRequest
    ): Single<UpdateUpMicStateResponse>

    @POST("/classroom/media/data_collection/v1/set_cs_upload_info/")
    @Retry(value = 2)
    fun uploadCsAudioInfo(
            @Body request: SetCsAudioUploadInfoRequest
    ): Single<SetCsAudioUploadInfoResponse>

    companion object ApertureRequestProvider {
        // Looks up the service from ClassroomConfig2.get()'s network executor on every call, so
        // that config must be available first.
        fun get(): IApertureRequest {
            return ClassroomConfig2.get().networkExecutor.getService(IApertureRequest::class.java)
        }
    }
}
