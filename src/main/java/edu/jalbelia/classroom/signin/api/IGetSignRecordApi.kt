/*
 * Declares a POST endpoint that sends a GetUserSignRecordRequest and emits the user's sign record
 * as a Single. Its companion's getApi lets a loaded Robust patch supply the service instance, and
 * otherwise creates one from the shared api client in ClassroomConfig.
 */
package edu.jalbelia.classroom.signin.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.signin.GetUserSignRecordRequest
import edu.drariza.signin.GetUserSignRecordResponse

import io.reactivex.Single

interface IGetSignRecordApi {
    @Retry(2)
    @POST("/classroom/tools/sign/v1/user_sign_record/")
    fun getSignRecord(@Body request: GetUserSignRecordRequest): Single<GetUserSignRecordResponse>

    companion object holder {
        // Robust hot-patch redirect, set when a patch is loaded
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getApi(): IGetSignRecordApi {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29924);
            // A supported patch result replaces the whole body, so ClassroomConfig is not touched.
            if (result.isSupported) {
                return result.result as IGetSignRecordApi;
            }
            return ClassroomConfig.get().api.create(IGetSignRecordApi::class.java)
        }
    }
}
