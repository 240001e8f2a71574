/*
 * Declares a POST endpoint that sends a SubmitSignRequest with an extra-info object and emits a
 * SubmitSignResponse as a Single. Its companion's getApi returns a patch-supplied instance when a
 * Robust patch handles the call, and otherwise creates the service from ClassroomConfig's api
 * client.
 */
package edu.jalbelia.classroom.signin.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.signin.SubmitSignRequest
import edu.drariza.signin.SubmitSignResponse

import io.reactivex.Single

interface ISubmitSignApi {
    @Retry(2)
    @POST("/classroom/tools/sign/v1/submit/")
    fun submitSign(
            @Body request: SubmitSignRequest,
            @ExtraInfo extraInfo: Any
    ): Single<SubmitSignResponse>

    companion object holder {
        // Robust hot-patch redirect, set when a patch is loaded
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getApi(): ISubmitSignApi {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29925);
            if (result.isSupported) {
                // The patch result is cast without a check, so a patch returning another type
                // fails here with ClassCastException.
                return result.result as ISubmitSignApi;
            }
            return ClassroomConfig.get().api.create(ISubmitSignApi::class.java)
        }
    }
}
