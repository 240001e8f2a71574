/*
 * Error callback for batch ack uploads: accept forwards the throwable to onSendError, which writes
 * only a fixed debug line through ChannelQualityMonitor unless a patch takes the call.
 */
package com.edu.classroom.channel.monitor

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object SendErrorConsumer : Consumer<Throwable> {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    fun onSendError(throwable: Throwable?) {
        val patchProxy = PatchProxy.proxy(arrayOf(throwable), this, patchRedirect, false, 26225)
        if (!patchProxy.isSupported) {
            ChannelQualityMonitor.debug("ChannelQualityMonitor.sendChannelQualityLog error")
        }
    }

    override fun accept(t: Throwable?) {
        this.onSendError(t)
    }
}
