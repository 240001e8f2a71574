/*
 * Fans out send_notice messages from the MessageDispatcher to a set of NoticeListener objects. The
 * constructor subscribes noticeHandler to that type and registers a NoticeDecoder for it, so
 * decoded Notice payloads reach onMessage. onMessage hands each non-null notice to every listener
 * currently in the set. addListener and removeListener edit that set, and because it is a HashSet,
 * a listener added twice is held only once.
 */
package com.edu.classroom.tools.message

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.channel.Notice
import javax.inject.Inject

class DefaultNoticeRegistry @Inject constructor(private val messageDispatcher: MessageDispatcher) : NoticeRegistry {
    private val listeners = hashSetOf<NoticeListener>()

    private val noticeHandler: MessageObserver<Notice> = object : MessageObserver<Notice> {
        // A null message reaches no listener, and a null is what NoticeDecoder returns when
        // decoding fails.
        override fun onMessage(message: Notice?) {
            if (PatchProxy.proxy(arrayOf(message), this, changeQuickRedirect, false, 45700).isSupported) {
                return
            }
            for (listener in listeners) {
                message?.let {
                    listener.onNotice(it)
                }
            }
        }

        // This field shadows the companion's changeQuickRedirect inside the anonymous object, so
        // the proxy call in onMessage reads this field instead.
        private val changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        messageDispatcher.subscribeType("send_notice", noticeHandler)
        messageDispatcher.registerDecoder("send_notice", NoticeDecoder())
    }

    override fun unregister() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 45697).isSupported) {
            return
        }
        messageDispatcher.subscribe(noticeHandler)
    }

    override fun addListener(listener: NoticeListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 45698).isSupported) {
            return
        }
        listeners.add(listener)
    }

    override fun removeListener(listener: NoticeListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 45699).isSupported) {
            return
        }
        listeners.remove(listener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
