/*
 * Declares the POST endpoint that fetches a user's sign-in record as a Single, marked Retry(2),
 * plus a companion that builds the service from ClassroomConfig2's network executor.
 */
package com.edu.classroom.signin.api

import com.edu.classroom.base.config.ClassroomConfig2

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.signin.GetUserSignRecordRequest
import edu.drariza.signin.GetUserSignRecordResponse
import io.reactivex.Single

interface IGetSignRecordApi {
    @POST("/classroom/tools/sign/v1/user_sign_record/")
    @Retry(2)
    fun getSignRecord(
        @Body request: GetUserSignRecordRequest
    ): Single<GetUserSignRecordResponse>

    companion object GetSignRecordApiProvider{
        fun getApi(): IGetSignRecordApi {
            // Each getApi call asks the executor for the service again; nothing here keeps the
            // instance.
            return ClassroomConfig2.get().networkExecutor.getService(IGetSignRecordApi::class.java)
        }
    }
}
