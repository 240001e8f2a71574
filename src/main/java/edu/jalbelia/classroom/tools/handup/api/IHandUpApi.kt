/*
 * Declares the hand-raising endpoints: raising a hand, putting it down, and reading the user's
 * current hand-up status. All three are POST calls with the request as body and are marked
 * @Retry(2).
 */
package edu.jalbelia.classroom.tools.handup.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.handup.GetUserHandupRequest
import edu.drariza.handup.GetUserHandupResponse
import edu.drariza.handup.HandupRequest
import edu.drariza.handup.HandupResponse
import edu.drariza.handup.PutDownRequest
import edu.drariza.handup.PutDownResponse
import io.reactivex.Observable
import io.reactivex.Single

interface IHandUpApi {

    /**
     * This is the only endpoint here that returns an Observable rather than a Single, so
     * subscribers use the Observable operators.
     */
    @POST("/classroom/tools/handup/v1/handup")
    @Retry(2)
    fun handUp(
        @Body request: HandupRequest
    ): Observable<HandupResponse>

    @POST("/classroom/tools/handup/v1/put_down")
    @Retry(2)
    fun putDown(
        @Body request: PutDownRequest
    ): Single<PutDownResponse>

    @POST("/classroom/tools/handup/v1/get_user_handup")
    @Retry(2)
    fun getHandUpStatus(
        @Body request: GetUserHandupRequest
    ): Single<GetUserHandupResponse>

    /**
     * Empty companion, with no getApi or patch field, unlike IMarkApi and IDarkApi.
     */
    companion object
}
