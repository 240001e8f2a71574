/*
 * Decodes incoming classroom messages and hands each result to the observers registered for that
 * message type. dispatchMessage looks up a decoder by msgType and launches a coroutine on the main
 * scope. The coroutine decodes on the decoder's own context, records sequence and alive-time
 * fields for fsm and user_state payloads, and then notifies observers. Decoders live in a mutable
 * copy of the injected map, so registerDecoder and unsubscribe change only this instance. Every
 * method first asks PatchProxy; when it reports isSupported, the method returns early or returns
 * its result instead of running its body.
 */
package com.edu.classroom.message

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.monitor.ChannelQualityMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.Fsm
import edu.drariza.common.UserState
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 消息分发器
 */
@ClassroomScope
class MessageDispatcher2 @Inject constructor(
    val decoders: Map<String, @JvmSuppressWildcards MessageDecoder<*>>
) :
    MessageDispatcher, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() {
            // The context is that of the private MainScope, so launched work starts on the main
            // dispatcher, and cancelling this context cancels every pending dispatch.
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                34407
            )
            if (result.isSupported) {
                return result.result as CoroutineContext
            }
            return scope.coroutineContext
        }

    private val scope = MainScope()

    private val fsmType = "fsm"
    private val userStateType = "user_state"

    override fun dispatchMessage(message: ClassroomMessage) {
        if (PatchProxy.proxy(
                arrayOf<Any>(message),
                this,
                changeQuickRedirect,
                false,
                34397
            ).isSupported
        ) {
            return
        }
        val type = message.msgType
        // The decoder is read on the calling thread before launch, so a decoder registered after
        // this call does not affect this message.
        val decoder = decoderMap()[type]
        launch(DispatchErrorHandler(CoroutineExceptionHandler.Key)) {
            // Without a registered decoder the raw payload is dispatched as is
            val data = if (decoder != null) {
                // Decoding runs on the decoder's own context, and execution returns to the main
                // scope before observers are called. Any exception thrown here goes to
                // DispatchErrorHandler.
                withContext(decoder.scope) {
                    decoder.decode(message)
                }
            } else {
                message.payloadBytes
            }
            // If the decoder returns null, the state fields are left alone, but observers are
            // still called with null.
            applyStateSeq(message, type, data)
            secondaryObservers[type]?.forEach { it.onMessage(data) }
            observersByType[type]?.forEach { it.onMessage(data) }
        }
    }

    /**
     * Copies sequence and timing data from a decoded payload onto the message before the quality
     * monitor sees it. For example, an fsm message decoded to an Fsm with seq_id 42 gets
     * pollStartTime 42 and lastAliveTime set to the Fsm's update_time_ms.
     */
    private fun applyStateSeq(message: ClassroomMessage, type: String, data: Any?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(message, type, data),
                this,
                changeQuickRedirect,
                false,
                34398
            ).isSupported
        ) {
            return
        }
        if (data == null) return
        // The type string and the runtime class must both match. Any other payload only reaches
        // the monitor call below.
        if (fsmType == type && data is Fsm) {
            message.pollStartTime = data.seq_id
            message.lastAliveTime = data.update_time_ms
        }
        if (userStateType == type && data is UserState) {
            message.wsStartTime = data.seq_id
            message.lastAliveTime = data.update_time_ms
        }
        // This is reached for every non-null payload, whatever its type.
        ChannelQualityMonitor.onMessageReceived(message)
    }

    /**
     * Adds an observer for one message type. The first observer for a type creates its list, and
     * later ones are appended in order. An observer already in the list, compared by equals, is
     * not added again.
     */
    override fun <T> subscribeType(type: String, observer: MessageObserver<T>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(type, observer),
                this,
                changeQuickRedirect,
                false,
                34401
            ).isSupported
        ) {
            return
        }
        val list = observersByType[type]
        if (list == null) {
            val observers = mutableListOf<MessageObserver<T>>(observer)
            // Generic types are erased at runtime, so this cast lets lists of different observer
            // types share one map.
            @Suppress("UNCHECKED_CAST")
            observersByType[type] = observers as MutableList<MessageObserver<Any?>>
        } else {
            @Suppress("UNCHECKED_CAST")
            val messageObserver = observer as MessageObserver<Any?>
            if (!list.contains(messageObserver)) {
                list.add(messageObserver)
            }
        }
    }

    private val observersByType = HashMap<String, MutableList<MessageObserver<Any?>>>()
    private val secondaryObservers = HashMap<String, MutableList<MessageObserver<Any?>>>()
    private var disposables = CompositeDisposable()

    /**
     * Despite its name, this removes the observer from every type's list. The lists themselves
     * stay in the map, even when they become empty.
     */
    override fun <T> subscribe(observer: MessageObserver<T>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(observer),
                this,
                changeQuickRedirect,
                false,
                34402
            ).isSupported
        ) {
            return
        }
        observersByType.values.forEach { it.remove(observer as MessageObserver<Any?>) }
    }

    /**
     * Drops all observers and clears disposables but leaves the coroutine scope running. Messages
     * dispatched afterwards are still decoded and passed to the monitor, but no observer is
     * notified.
     */
    fun release() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                34403
            ).isSupported
        ) {
            return
        }
        observersByType.clear()
        secondaryObservers.clear()
        disposables.clear()
    }

    /**
     * A decoder registered under an existing type replaces the old one.
     */
    override fun registerDecoder(type: String, decoder: MessageDecoder<*>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(type, decoder),
                this,
                changeQuickRedirect,
                false,
                34404
            ).isSupported
        ) {
            return
        }
        decoderMap()[type] = decoder
    }

    /**
     * This removes only the decoder for the type. Its observers stay registered and will receive
     * the raw payloadBytes.
     */
    override fun unsubscribe(type: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(type),
                this,
                changeQuickRedirect,
                false,
                34405
            ).isSupported
        ) {
            return
        }
        decoderMap().remove(type)
    }

    /**
     * Releases observers and then cancels the scope. Because a cancelled scope does not start the
     * bodies of new launches, this instance dispatches nothing after this call.
     */
    override fun clear() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                34406
            ).isSupported
        ) {
            return
        }
        release()
        coroutineContext.cancel()
    }

    /**
     * Returns the live, mutable decoder map, which is built from the injected decoders on first
     * use.
     */
    private fun decoderMap(): MutableMap<String, MessageDecoder<*>> {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            34396
        )
        @Suppress("UNCHECKED_CAST")
        return (if (result.isSupported) result.result else lazyDecoders) as MutableMap<String, MessageDecoder<*>>
    }

    private val lazyDecoders: MutableMap<String, MessageDecoder<*>> by lazy {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            34409
        )
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return@lazy result.result as MutableMap<String, MessageDecoder<*>>
        }
        // The injected decoders are copied into an insertion-ordered map, so later registrations
        // never change the injected map.
        LinkedHashMap<String, MessageDecoder<*>>().also { map ->
            map.putAll(decoders)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
