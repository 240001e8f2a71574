/*
 * Sends one batch of message acknowledgements to the server. sendBatchAckMsg2 wraps the app id,
 * room id and batch into a BatchAckMsgRequest and posts it through a ChannelMonitorApi service
 * built from the classroom network executor. Each method first asks PatchProxy whether a patch
 * handles the call, and returns the patch result instead when it does.
 */
package com.edu.classroom.channel.monitor

import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.channel.BatchAckMsgRequest
import edu.drariza.channel.BatchAckMsgResponse
import edu.drariza.channel.BatchMsgAck
import io.reactivex.Single

class BatchAckSender {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built once on first access; Kotlin's default lazy is synchronized, so concurrent first
     * callers share one service instance.
     */
    private val lazyChannelMonitorApi by lazy {
        val executor = ClassroomConfig2.get().networkExecutor
        executor.getService(ChannelMonitorApi::class.java)
    }

    fun sendBatchAckMsg2(appId: String, roomId: String, batchMsgAck: BatchMsgAck): Single<BatchAckMsgResponse> {
        val patchProxy = PatchProxy.proxy(arrayOf(appId, roomId, batchMsgAck), this, patchRedirect, false, 26214)
        if (patchProxy.isSupported) {
            return (patchProxy.result as Single<BatchAckMsgResponse>)
        }
        return getChannelMonitorApi().sendBatchAckMsg(BatchAckMsgRequest(appId, roomId, batchMsgAck))
    }

    private fun getChannelMonitorApi(): ChannelMonitorApi {
        val patchProxy = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 26213)
        if (patchProxy.isSupported) {
            return (patchProxy.result as ChannelMonitorApi)
        } else {
            return lazyChannelMonitorApi
        }
    }
}
