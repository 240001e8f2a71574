/*
 * Wires a sticker panel to a chain of handlers, with a subclass supplying the loader. Handlers
 * registered through insertHandler are also sorted by type into state, panel-bar and event
 * listener lists. observeSessions subscribes once to the dispatcher, and each applied or cleared
 * session then runs through a newly built StickerHandlerChain. attachStickerView forwards the
 * panel's view callbacks to the state listeners. Register handlers before sessions arrive so the
 * chain and listener lists include them.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerListener
import com.ss.android.ugc.aweme.sticker.panel.StickerBar
import com.ss.android.ugc.aweme.sticker.panel.StickerPanel
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener.AnimateState
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerNoticeHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.impl.DefaultStickerHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.impl.StickerTabHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.impl.chain.StickerHandlerChain
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.presenter.loader.StickerLoaderSource
import com.ss.android.ugc.tools.utils.ErrorLogger
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractStickerPresenter(
    open val lifecycleOwner: LifecycleOwner,
    private val errorLogger: ErrorLogger?
) : StickerPresenter {
    var groupStateSource: GroupStateSource? = null
        private set
    /**
     * Built on the first session run, so createLoader is not called until the dispatcher delivers
     * a session.
     */
    private val tabHandler by lazy { StickerTabHandler(createLoader()) }
    /**
     * Receives groupStateSource as it stands on first access; a later reassignment does not reach
     * this handler.
     */
    private val defaultHandler by lazy { DefaultStickerHandler(groupStateSource) }
    private val handlers = mutableListOf<StickerHandler>()
    private val stateListeners = mutableListOf<StickerViewStateListener>()
    private val panelListeners = mutableListOf<StickerBar>()
    /**
     * Copy-on-write, so notifyEvent can iterate while listeners are added from another thread; the
     * other lists are plain mutable lists.
     */
    private val eventListeners = CopyOnWriteArrayList<StickerEventListener>()

    override val safeHandler = SafeHandler(lifecycleOwner)
    override var stickerView: StickerPanel? = null

    @Volatile
    private var started = false

    open val sessionHandler: StickerNoticeHandler? = null

    /**
     * The started flag makes repeated calls register only one dispatcher listener. Every session
     * delivered must be a HandlerSession, because both callbacks cast to it.
     */
    open fun observeSessions() {
        if (started) return
        started = true
        dispatcher.addListener(object : StickerListener {
            override fun onApplied(session: StickerSession) = runSessionChain(session as HandlerSession)
            override fun onCleared(session: DismissSession) = runSessionChain(session as HandlerSession)
        })
    }

    /**
     * Listeners are read at callback time, so handlers inserted after attaching still get the
     * panel's state changes.
     */
    override fun attachStickerView(stickerView: StickerPanel) {
        this.stickerView = stickerView
        stickerView.addStateListener(object : StickerViewStateListener {
            override fun onViewCreated(view: View) {
                stateListeners.forEach { it.onViewCreated(view) }
            }

            override fun onShow() {
                stateListeners.forEach { it.onShow() }
            }

            override fun onAnimateStart(state: AnimateState) {
                stateListeners.forEach { it.onAnimateStart(state) }
            }

            override fun onAnimateEnd(state: AnimateState) {
                stateListeners.forEach { it.onAnimateEnd(state) }
            }
        })
    }

    /**
     * Non-chain handlers go under defaultHandler rather than into the top-level chain list.
     */
    open fun addHandler(handler: StickerHandler) = insertHandler(handler, false)

    /**
     * Duplicates are skipped in every list, so inserting the same handler twice registers it once
     * per role. A handler can fill several roles, for example both a StickerBar and a
     * StickerEventListener.
     */
    fun insertHandler(handler: StickerHandler, inChain: Boolean) {
        if (inChain) {
            if (!handlers.contains(handler)) handlers += handler
        } else {
            defaultHandler.addHandler(handler)
        }
        if (handler is StickerViewStateListener && !stateListeners.contains(handler)) {
            stateListeners += handler
        }
        if (handler is StickerBar && !panelListeners.contains(handler)) {
            panelListeners += handler
        }
        if (handler is StickerEventListener && !eventListeners.contains(handler)) {
            eventListeners += handler
        }
    }

    override fun findHandler(predicate: (StickerHandler) -> Boolean): StickerHandler? {
        // Chain handlers are searched first, so a match there hides any match nested under
        // defaultHandler.
        return handlers.firstOrNull(predicate) ?: defaultHandler.findHandler(predicate)
    }

    open fun notifyEvent(eventId: Int, code: Int, extra: Int, message: String?) {
        eventListeners.forEach {
            it.onEvent(eventId, code, extra, message)
        }
    }

    /**
     * Chain order is: the optional sessionHandler, then defaultHandler, then the in-chain handlers
     * in insertion order, then tabHandler last. With no sessionHandler and two in-chain handlers,
     * the chain therefore holds four entries, starting at index 0.
     */
    private fun runSessionChain(session: HandlerSession) {
        val sessionHandling = mutableListOf<StickerHandler>()
        sessionHandler?.also { sessionHandling += it }
        sessionHandling += defaultHandler
        sessionHandling += handlers
        sessionHandling += tabHandler
        StickerHandlerChain(sessionHandling, 0, errorLogger).proceed(session)
    }

    abstract fun createLoader(): StickerLoaderSource

    /**
     * Does nothing while no panel is attached, because stickerView is null.
     */
    fun notifyPanelListeners() = panelListeners.forEach {
        stickerView?.addStickerBar(it)
    }
}
