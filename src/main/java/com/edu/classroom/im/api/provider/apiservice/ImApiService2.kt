/*
 * Declares the classroom chat HTTP endpoints for ban status, quick words, the chat wall list and
 * posting messages. Each method posts its request object as the JSON body to a fixed path. The
 * three lookups return a Single, which gives one result or one error, while sending returns an
 * Observable.
 */
package com.edu.classroom.im.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.chat.GetQuickWordListRequest
import edu.drariza.chat.GetQuickWordListResponse
import edu.drariza.chat.GetUserBanStatusRequest
import edu.drariza.chat.GetUserBanStatusResponse
import edu.drariza.chat.GetWallChatListRequest
import edu.drariza.chat.GetWallChatListResponse
import edu.drariza.chat.PostMessageRequest
import edu.drariza.chat.PostMessageResponse
import io.reactivex.Observable
import io.reactivex.Single

interface ImApiService2 {
    @POST("/classroom/chat/v1/get_user_ban_status/")
    fun getUserBanStatus(@Body request: GetUserBanStatusRequest): Single<GetUserBanStatusResponse>

    @POST("/classroom/chat/v1/get_quick_word_list/")
    fun getQuickWordList(@Body request: GetQuickWordListRequest): Single<GetQuickWordListResponse>

    @POST("/classroom/chat/v1/get_wall_chat_list/")
    fun getChatWallList(@Body request: GetWallChatListRequest): Single<GetWallChatListResponse>

    @POST("/classroom/chat/v1/post_message/")
    fun sendMessage(@Body request: PostMessageRequest): Observable<PostMessageResponse>
}
