/*
 * Exposes the channel layer as a process-wide singleton that forwards each call to one
 * ChannelManagerInternal, created when the object first loads. Callers must call init before
 * startChannel or stopChannel, because those throw IllegalStateException otherwise. Listeners can
 * be registered or removed at any time.
 */
package com.edu.classroom.channel

import android.app.Application
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ChannelManagerAgent {
    // Robust hot-patch hook
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Created eagerly with the object, so every caller shares the same listener set and channel
     * state.
     */
    private val internal = ChannelManagerInternal()

    fun init(application: Application) {
        // If an installed redirect reports the call as handled, the method returns here and the
        // internal manager is never reached. The same guard comes first in every method below.
        if (PatchProxy.proxy(arrayOf<Any?>(application), this, changeQuickRedirect, false, 26062).isSupported) {
            return
        }
        internal.init(application)
    }

    fun registerConnectStateListener(listener: ChannelListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 26063).isSupported) {
            return
        }
        internal.registerConnectStateListener(listener)
    }

    fun unregisterConnectStateListener(listener: ChannelListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 26064).isSupported) {
            return
        }
        internal.unregisterConnectStateListener(listener)
    }

    fun startChannel(channelRequestInfo: ChannelConfig2) {
        if (PatchProxy.proxy(arrayOf<Any?>(channelRequestInfo), this, changeQuickRedirect, false, 26065).isSupported) {
            return
        }
        internal.startChannel(channelRequestInfo)
    }

    fun pauseChannel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26066).isSupported) {
            return
        }
        internal.pauseChannel()
    }

    fun stopChannel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26067).isSupported) {
            return
        }
        internal.stopChannel()
    }
}
