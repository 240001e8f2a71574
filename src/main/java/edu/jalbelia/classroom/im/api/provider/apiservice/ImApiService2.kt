/*
 * Declares the classroom chat endpoints as POST calls. Each takes a request object as the body and
 * returns an Rx type, so a Retrofit-style client can generate the implementation and callers
 * compose the results as streams.
 */
package edu.jalbelia.classroom.im.api.provider.apiservice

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

/**
 * im api service for rx-java
 */

interface ImApiService2 {

    /** 聊天 **/
    @POST("/classroom/chat/v1/get_wall_chat_list/")
    fun getChatWallList(@Body req: GetWallChatListRequest): Single<GetWallChatListResponse>

    /**
     * Fetches quick words; the Single emits one response or an error.
     */
    @POST("/classroom/chat/v1/get_quick_word_list/")
    fun getQuickWordList(@Body req: GetQuickWordListRequest): Single<GetQuickWordListResponse>

    /**
     * This is the only call that returns an Observable instead of a Single, so callers must
     * subscribe to it as an Observable.
     */
    @POST("/classroom/chat/v1/post_message/")
    fun sendMessage(@Body req: PostMessageRequest): Observable<PostMessageResponse>

    /**
     * Looks up the user's ban status and emits a single response or an error.
     */
    @POST("/classroom/chat/v1/get_user_ban_status/")
    fun getUserBanStatus(@Body req: GetUserBanStatusRequest): Single<GetUserBanStatusResponse>
}
