/*
 * Describes a GET request for one block of playback chat messages, with the URL built from path
 * segments, and supplies one shared extra-info object that each call reuses when the caller gives
 * no config of its own.
 */
package com.edu.classroom.playback.repository.api

import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Path
import com.bytedance.ttnet.d.e
import com.edu.classroom.playback.model.ChatInfoBlock
import io.reactivex.Single

interface PlaybackChatApi {

    @GET("chat_edu_tos_{room_id}_{xiaoban_id}_{timestamp}")
    fun getChatMessages(@Path("room_id") roomId: String, @Path("xiaoban_id") xiaobanId: String,
                        @Path("timestamp") timeStamp: Long,
                        @ExtraInfo config: Any = ChatConfigHolder.defaultConfig
    ): Single<ChatInfoBlock>

    companion object ChatConfigHolder {
        // request config passed as extra info when the caller gives none
        val defaultConfig = e().apply {
            c = 3000
            d = 3000
            e = 3000
        }
    }
}
