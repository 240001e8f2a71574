/*
 * Declares the HTTP calls for board packets and for authorization extras, each returning an RxJava
 * Single that emits the decoded response. Each of the five POST calls sends its request object as
 * the body and carries @Retry(maxTry = 1). Every call except setPaintColor also takes an
 * extraProto object, which is attached through @ExtraInfo rather than the body.
 */
package edu.jalbelia.classroom.board.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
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

/**
 * Methods are only declared; the HTTP client builds the implementation from the annotations.
 */
interface BoardApi {
    //授权信息变动
    @POST(a = "/classroom/base/auth/v1/update_auth_extra/")
    @Retry(maxTry = 1)
    fun setPaintColor(
        @Body request: UpdateAuthExtraRequest,
    ): Single<UpdateAuthExtraResponse>

    /**
     * Posts a PassPacketRequest; per-call extra info travels in extraProto, not in the body.
     */
    @POST(a = "/classroom/courseware/board/v1/pass_packet/")
    @Retry(maxTry = 1)
    fun submitPassPacket(
        @Body request: PassPacketRequest,
        @ExtraInfo extraProto: Any,
    ): Single<PassPacketResponse>

    //获取画板数据
    @POST(a = "/classroom/courseware/board/v1/get_packet/")
    @Retry(maxTry = 1)
    fun getPacket(
        @Body request: GetPacketRequest,
        @ExtraInfo extraProto: Any,
    ): Single<GetPacketResponse>

    @POST(a = "/classroom/courseware/board/v1/submit_packet/")
    @Retry(maxTry = 1)
    fun submitPacket(
        @Body request: SubmitPacketRequest,
        @ExtraInfo extraProto: Any,
    ): Single<SubmitPacketResponse>

    @POST(a = "/classroom/courseware/board/v1/get_board_packet/")
    @Retry(maxTry = 1)
    fun getBoardPacket(
        @Body request: GetBoardPacketRequest,
        @ExtraInfo extraProto: Any,
    ): Single<GetBoardPacketResponse>

    @GET
    fun getPacketsFromCdn(
        @Url
        url: String,
        @ExtraInfo extraProto: Any,
    ): Single<PacketList>
}
