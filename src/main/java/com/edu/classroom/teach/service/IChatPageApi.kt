/*
 * Declares a POST endpoint that fetches a private chat page image, with the response delivered as
 * an RxJava Single.
 */
package com.edu.classroom.teach.service

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.page.GetPrivateChatPageImageRequest
import edu.drariza.page.GetPrivateChatPageImageResponse
import io.reactivex.Single

interface IChatPageApi {

    /**
     * Posts the request as the body to this path; the Retry(2) annotation is handled by the
     * network provider's RxJava2 retry adapter.
     */
    @POST(value = "/classroom/courseware/page/v1/get_private_chat_page_image/")
    @Retry(2)
    fun getChatPageImage(@Body request: GetPrivateChatPageImageRequest): Single<GetPrivateChatPageImageResponse>

    companion object Provider {
        // Looks up the service from the current config's network executor on every call.
        fun getApi(): IChatPageApi = ClassroomConfig2.get()
            .networkExecutor
            .getService(IChatPageApi::class.java)
    }
}
