/*
 * Declares the private chat network endpoint. Its shared instance is built lazily through the
 * classroom config's network executor.
 */
package com.edu.aperture.private_chat

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.stage.PrivateChatRequest
import edu.drariza.stage.PrivateChatResponse
import io.reactivex.Single

/**
 * Retrofit API service for private chat actions.
 */
interface PrivateChatService {
    companion object {
        /**
         * The instance is created once, on first access, so ClassroomConfig2 must be ready by
         * then.
         */
        val service: PrivateChatService by lazy {
            ClassroomConfig2.get().networkExecutor.create(PrivateChatService::class.java)
        }
    }

    /**
     * Sends a private chat action to the back end.
     */
    @POST("/classroom/media/private_chat/v1/private_chat/")
    @Retry(2)
    fun act(@Body request: PrivateChatRequest): Single<PrivateChatResponse>
}
