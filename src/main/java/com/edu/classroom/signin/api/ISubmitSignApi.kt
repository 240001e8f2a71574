/*
 * Declares the POST endpoint that submits a sign-in as a Single, marked Retry(2), plus a companion
 * that builds the service from ClassroomConfig2's network executor.
 */
package com.edu.classroom.signin.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.signin.SubmitSignRequest
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Single

interface ISubmitSignApi {
    /**
     * The request goes in the body, while the context argument travels separately as ExtraInfo and
     * is typed Any.
     */
    @POST("/classroom/tools/sign/v1/submit/")
    @Retry(2)
    fun submitSign(
        @Body request: SubmitSignRequest,
        @ExtraInfo context: Any
    ): Single<SubmitSignResponse>

    companion object SubmitSignApiProvider {
        fun getApi(): ISubmitSignApi {
            return ClassroomConfig2.get().networkExecutor.getService(ISubmitSignApi::class.java)
        }
    }
}
