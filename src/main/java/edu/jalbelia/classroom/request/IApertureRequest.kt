/*
 * Declares POST endpoints for the classroom link-mic flow and for media data collection. Each
 * endpoint takes a request body and returns an RxJava stream. Each one also carries Retry with
 * count 2. Callers get an implementation from getApertureRequest, which has the network config in
 * ConfigHolder build it.
 */
package edu.jalbelia.classroom.request

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.config.ConfigHolder
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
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

  companion object {
    /**
     * Asks the network config to create a new implementation of this interface on each call;
     * nothing is cached here.
     */
    fun getApertureRequest(): IApertureRequest {
      return ConfigHolder.getInstance().getNetworkConfig().createApi(IApertureRequest::class.java)
    }
  }

  /**
   * Applying for the mic and querying applicant mic info return Observable, while the other four
   * endpoints return Single.
   */
  @POST(a = "/classroom/media/link_mic/v1/apply/")
  @Retry(count = 2)
  fun requestMic(@Body req: ApplyLinkMicRequest): Observable<ApplyLinkMicResponse>

  @POST(a = "/classroom/media/link_mic/v1/get_applicant_mic_info/")
  @Retry(count = 2)
  fun requestMicOrder(@Body req: GetApplicantMicInfoRequest): Observable<GetApplicantMicInfoResponse>

  @POST(a = "/classroom/media/link_mic/v1/unapply/")
  @Retry(count = 2)
  fun unRequestMic(@Body req: UnapplyLinkMicRequest): Single<UnapplyLinkMicResponse>

  /**
   * Despite its name, this sends an UpdateUpMicStateRequest to the update_up_mic_state endpoint.
   */
  @POST(a = "/classroom/media/link_mic/v1/update_up_mic_state/")
  @Retry(count = 2)
  fun onRtcPushSuccess(@Body req: UpdateUpMicStateRequest): Single<UpdateUpMicStateResponse>

  /**
   * Upload parameters and the upload-info report below sit under the data_collection path rather
   * than link_mic.
   */
  @POST(a = "/classroom/media/data_collection/v1/create_upload_params/")
  @Retry(count = 2)
  fun requestUploadParams(@Body req: CreateUploadParamsRequest): Single<CreateUploadParamsResponse>

  @POST(a = "/classroom/media/data_collection/v1/set_cs_upload_info/")
  @Retry(count = 2)
  fun uploadCsAudioInfo(@Body req: SetCsAudioUploadInfoRequest): Single<SetCsAudioUploadInfoResponse>
}
