/*
 * Declares a GET for a playback chat block whose path is built from a room id, a xiaoban id and a
 * timestamp, with one shared request configuration passed as extra info by default.
 */
package com.edu.android.daliketang.playback.repository.api

import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Path
import com.bytedance.ttnet.d.e
import com.edu.android.daliketang.playback.model.ChatInfoBlock
import io.reactivex.Single

/**
 * Chat API
 */
interface PlaybackChatApi {

    companion object {

        /**
         * One object, with c, d and e each set to 3000, shared by every call that keeps the
         * default extra argument.
         */
        val requestConfig: e = e().apply {
            c = 3000L
            d = 3000L
            e = 3000L
        }

    }

    @GET("chat_edu_tos_{room_id}_{xiaoban_id}_{timestamp}")
    fun getChatMessages(@Path("room_id") roomId: String,
                        @Path("xiaoban_id") xiaobanId: String,
                        @Path("timestamp") timestamp: Long,
                        @ExtraInfo extra: Any = requestConfig): Single<ChatInfoBlock>

}
