/*
 * Success callback for batch ack uploads: accept passes the response to onSendSuccess, which
 * writes a debug line through ChannelQualityMonitor unless a patch takes the call.
 */
package com.edu.classroom.channel.monitor

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.channel.BatchAckMsgResponse
import io.reactivex.functions.Consumer

object SendSuccessConsumer : Consumer<BatchAckMsgResponse> {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    /**
     * The response is not inspected, so any reply that reaches this consumer is logged as success.
     */
    fun onSendSuccess(response: BatchAckMsgResponse?) {
        val patchProxy = PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, 26224)
        if (!patchProxy.isSupported) {
            ChannelQualityMonitor.debug("ChannelQualityMonitor.sendChannelQualityLog success")
        }
    }

    override fun accept(t: BatchAckMsgResponse?) {
        this.onSendSuccess(t)
    }
}
