/*
 * Declares the batch ack endpoint: the request goes as the POST body and the response arrives
 * through a single-value Rx stream.
 */
package com.edu.classroom.channel.monitor

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.channel.BatchAckMsgRequest
import edu.drariza.channel.BatchAckMsgResponse
import io.reactivex.Single

interface ChannelMonitorApi {
    @POST("/classroom/elephant/channel_ack/v1/batch_ack_msg/")
    fun sendBatchAckMsg(@Body batchAckChannelMsgRequest: BatchAckMsgRequest): Single<BatchAckMsgResponse>
}
