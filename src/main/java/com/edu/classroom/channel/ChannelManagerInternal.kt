/*
 * Runs a priority channel, a stored general poller and one extra general poller per request tag,
 * all created with this instance as their callback. Messages arriving through onPush or onMessage
 * are both enqueued on one ChannelDispatcher. onMessage2 hands a message to every registered
 * listener's onMessage, and onStateChanged forwards connection states to the same listeners. init
 * must run before startChannel or stopChannel, which otherwise throw IllegalStateException, and
 * stopChannel tears down everything startChannel started.
 */
package com.edu.classroom.channel

import android.app.Application
import android.os.Bundle
import com.edu.classroom.channel.channel.ChannelListener as PriorityChannelCallback
import com.edu.classroom.channel.channel.PriorityChannelManager
import com.edu.classroom.channel.channel.callback.GeneralPollChannel
import com.edu.classroom.channel.channel.callback.PushCallback
import com.edu.classroom.channel.channel.callback.StoredGeneralPollChannel
import com.edu.classroom.channel.message.listener.MessageListener
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.monitor.ChannelQualityMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.CopyOnWriteArraySet

class ChannelManagerInternal : MessageListener, PushCallback, PriorityChannelCallback {

    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Volatile so that a flag set by init on one thread is seen by checkInit on another.
     */
    @Volatile
    private var initialized = false

    private lateinit var priorityChannelManager: PriorityChannelManager
    private lateinit var generalPollChannel: StoredGeneralPollChannel
    private lateinit var messageRouter: ChannelDispatcher

    /**
     * Per-tag pollers started by startChannel, kept only so that stopChannel can stop and drop
     * them.
     */
    private val pendingTasks = mutableListOf<GeneralPollChannel>()

    /**
     * A copy-on-write set: adding the same listener twice keeps one entry, and iteration runs over
     * a snapshot, so a listener may unregister itself during a callback without breaking the loop.
     */
    private val connectStateListeners = CopyOnWriteArraySet<ChannelListener>()

    /**
     * Each call builds new collaborators and replaces any earlier ones.
     */
    fun init(application: Application?) {
        if (PatchProxy.proxy(arrayOf<Any?>(application), this, changeQuickRedirect, false, 26068).isSupported) {
            return
        }
        initialized = true
        ChannelLogger.i(">>>ChannelManagerInternal.init()")
        priorityChannelManager = PriorityChannelManager(application, this)
        generalPollChannel = StoredGeneralPollChannel(this)
        messageRouter = ChannelDispatcher(this)
    }

    fun registerConnectStateListener(listener: ChannelListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 26069).isSupported) {
            return
        }
        // Null listeners are ignored rather than stored.
        if (listener == null) return
        ChannelLogger.i(
            "ChannelManagerInternal.registerConnectStateListener()",
            Bundle().apply {
                putString("listener", listener.toString())
            }
        )
        connectStateListeners.add(listener)
    }

    fun unregisterConnectStateListener(listener: ChannelListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 26070).isSupported) {
            return
        }
        if (listener == null) return
        ChannelLogger.i(
            "ChannelManagerInternal.unregisterChannelLister()",
            Bundle().apply {
                putString("listener", listener.toString())
            }
        )
        connectStateListeners.remove(listener)
        // The quality log is sent whenever the set is empty after the removal, including when the
        // removed listener was never registered and the set was already empty.
        if (connectStateListeners.size == 0) {
            ChannelLogger.i("ChannelManagerInternal.release")
            ChannelQualityMonitor.sendChannelQualityLog()
        }
    }

    fun startChannel(channelRequestInfo: ChannelConfig2) {
        if (PatchProxy.proxy(arrayOf<Any?>(channelRequestInfo), this, changeQuickRedirect, false, 26071).isSupported) {
            return
        }
        checkInit()
        ChannelLogger.i(
            "ChannelManagerInternal.startChannel()",
            Bundle().apply {
                putString("frontierUrl", channelRequestInfo.host)
                putString("priorityUrl", channelRequestInfo.path)
                putString("generalUrl", channelRequestInfo.token)
            }
        )
        // The request's decoder is copied into the channel package's shared ChannelConfig2 before
        // either channel is started.
        com.edu.classroom.channel.channel.ChannelConfig2.decoder = channelRequestInfo.decoder
        priorityChannelManager.startPriorityChannel(channelRequestInfo.host, channelRequestInfo.path)
        generalPollChannel.startGeneralPoll(channelRequestInfo.token)
        // Each tag gets its own GeneralPollChannel. With tags ["a", "b"], two pollers start and
        // pendingTasks grows by two, and a second startChannel without a stopChannel in between
        // adds to the same list.
        channelRequestInfo.tags.forEach {
            val pollChannel = GeneralPollChannel(this)
            pollChannel.startGeneralPoll(it)
            pendingTasks.add(pollChannel)
        }
    }

    fun stopChannel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26072).isSupported) {
            return
        }
        checkInit()
        ChannelLogger.i("ChannelManagerInternal.stopChannel()")
        generalPollChannel.stopGeneralPoll()
        priorityChannelManager.stopPriorityChannel()
        pendingTasks.forEach {
            it.stopGeneralPoll()
        }
        // Clearing the list lets a later startChannel begin with only its own tag pollers.
        pendingTasks.clear()
    }

    fun pauseChannel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26073).isSupported) {
            return
        }
        // Only the priority channel is touched here: it is asked to reconnect its websocket, the
        // pollers keep running, and no init check is made.
        priorityChannelManager.reconnectWsChannel()
    }

    private fun checkInit() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26074).isSupported) {
            return
        }
        // Guards startChannel and stopChannel so that a missing init surfaces as a clear
        // IllegalStateException instead of a lateinit access failure.
        if (!initialized) {
            ChannelLogger.e("ChannelManagerInternal.checkInit")
            throw IllegalStateException("please init ChannelManagerAgent first")
        }
    }

    override fun onPush(message: ClassroomMessage) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, changeQuickRedirect, false, 26075).isSupported) {
            return
        }
        ChannelLogger.d("ChannelManagerInternal.onGeneralMessageReceived()")
        messageRouter.enqueue(message)
    }

    override fun onMessage(message: ClassroomMessage) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, changeQuickRedirect, false, 26076).isSupported) {
            return
        }
        ChannelLogger.d("ChannelManagerInternal.onPriorityMessageReceived()")
        // Priority messages go onto the same dispatcher queue as those arriving through onPush.
        messageRouter.enqueue(message)
    }

    override fun onStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, 26077).isSupported) {
            return
        }
        ChannelLogger.d("ChannelManagerInternal.onPriorityChannelConnectStateReceive()")
        // State values are passed through unchanged to each listener.
        connectStateListeners.forEach {
            it.onConnectStateChanged(state)
        }
    }

    override fun onMessage2(message: ClassroomMessage) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, changeQuickRedirect, false, 26078).isSupported) {
            return
        }
        ChannelLogger.d("ChannelManagerInternal.onRouterMessageReceived()")
        // Every listener receives every routed message, with no filtering per listener.
        connectStateListeners.forEach {
            it.onMessage(message)
        }
    }
}
