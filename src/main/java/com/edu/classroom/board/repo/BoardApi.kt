/*
 * Retrofit-style interface that ServiceLocator.getService turns into calls for board packets and
 * paint color; each method returns an RxJava Single that emits one response or an error. The five
 * POST endpoints send a request body and carry @Retry(1). getPacketsFromCdn is instead a GET to a
 * URL the caller supplies, with no retry annotation. Every call except setPaintColor also hands an
 * extraInfo object to the client through @ExtraInfo.
 */
package com.edu.classroom.board.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.authorize.UpdateAuthExtraRequest
import edu.drariza.authorize.UpdateAuthExtraResponse
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetBoardPacketResponse
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.GetPacketResponse
import edu.drariza.board.PacketList
import edu.drariza.board.PassPacketRequest
import edu.drariza.board.PassPacketResponse
import edu.drariza.board.SubmitPacketRequest
import edu.drariza.board.SubmitPacketResponse
import io.reactivex.Single

interface BoardApi {

    @POST("/classroom/courseware/board/v1/get_packet/")
    @Retry(1)
    fun getPacket(@Body request: GetPacketRequest, @ExtraInfo extraInfo: Any): Single<GetPacketResponse>

    @POST("/classroom/courseware/board/v1/get_board_packet/")
    @Retry(1)
    fun getBoardPacket(@Body request: GetBoardPacketRequest, @ExtraInfo extraInfo: Any): Single<GetBoardPacketResponse>

    @GET
    fun getPacketsFromCdn(@Url url: String, @ExtraInfo extraInfo: Any): Single<PacketList>

    @POST("/classroom/courseware/board/v1/submit_packet/")
    @Retry(1)
    fun submitPacket(@Body request: SubmitPacketRequest, @ExtraInfo extraInfo: Any): Single<SubmitPacketResponse>

    @POST("/classroom/courseware/board/v1/pass_packet/")
    @Retry(1)
    fun submitPassPacket(@Body request: PassPacketRequest, @ExtraInfo extraInfo: Any): Single<PassPacketResponse>

    /**
     * This posts an UpdateAuthExtraRequest to the auth update endpoint rather than to a board
     * path.
     */
    @POST("/classroom/base/auth/v1/update_auth_extra/")
    @Retry(1)
    fun setPaintColor(@Body request: UpdateAuthExtraRequest): Single<UpdateAuthExtraResponse>
}
