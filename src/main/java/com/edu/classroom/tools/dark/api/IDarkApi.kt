/*
 * Declares the POST endpoint that fetches a user's dark-room status for a room. The response comes
 * back as an RxJava Single, and the service is built from the shared classroom network executor.
 */
package com.edu.classroom.tools.dark.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.dark.GetUserDarkRoomRequest
import edu.drariza.dark.GetUserDarkRoomResponse
import io.reactivex.Single

interface IDarkApi {
    companion object {
        /**
         * Calls create on the configured network executor on every access, because the getter
         * itself stores nothing.
         */
        val instance: IDarkApi
            get() = ClassroomConfig2.get()
                .networkExecutor
                .create(
                    IDarkApi::class.java
                )
    }

    @POST("/classroom/tools/dark_room/v1/get_user_dark_room/")
    @Retry(2)
    fun reuestDarkState(@Body req: GetUserDarkRoomRequest): Single<GetUserDarkRoomResponse>
}
