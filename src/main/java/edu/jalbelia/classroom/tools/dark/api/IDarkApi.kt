/*
 * Declares one POST endpoint that asks for a user's dark-room state, marked @Retry(2). The request
 * object is sent as the body and the answer arrives as a Single. getApi builds the implementation
 * through the API factory from ClassroomConfig, unless a patch supplies one through PatchProxy.
 */
package edu.jalbelia.classroom.tools.dark.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.dark.GetUserDarkRoomRequest
import edu.drariza.dark.GetUserDarkRoomResponse
import io.reactivex.Single

interface IDarkApi {
    @POST("/classroom/tools/dark_room/v1/get_user_dark_room/")
    @Retry(2)
    fun reuestDarkState(@Body request: GetUserDarkRoomRequest): Single<GetUserDarkRoomResponse>

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Invokes the factory each time it is called, so callers should keep the result rather
        // than call it repeatedly.
        fun getApi(): IDarkApi {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33097)
            if (result.isSupported) return result.result as IDarkApi
            return ClassroomConfig.ConfigHolder
                .getInstance()
                .getApiFactory()
                .create(IDarkApi::class.java)
        }
    }

}
