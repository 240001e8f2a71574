/*
 * Retrofit-style declaration of one POST endpoint that sends a batch acknowledgement request and
 * emits the decoded response once through an RxJava Single.
 */
package edu.jalbelia.classroom.channel.monitor

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST

import edu.drariza.channel.BatchAckMsgRequest
import edu.drariza.channel.BatchAckMsgResponse

import io.reactivex.Single

interface ChannelMonitorApi {
    @POST("/classroom/elephant/channel_ack/v1/batch_ack_msg/")
    fun sendBatchAckMsg(@Body request: BatchAckMsgRequest): Single<BatchAckMsgResponse>
}
