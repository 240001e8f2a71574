/*
 * Handler in the sticker chain that opens, updates and closes a secondary panel for parent and
 * multi effects. handle first lets the chain proceed, then reacts to the session. A parent or
 * multi effect goes through applySession, which asks the selector to select the effect, binds the
 * panel and records selectedEffect. Another sticker resets the panel unless it belongs to the
 * current selection, and a dismiss resets it too. The panel view exists only after onViewAttached,
 * and show and hide do nothing before then.
 */
package com.ss.android.ugc.aweme.sticker.types.multi

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ss.android.ugc.aweme.sticker.panel.StickerBar
import com.ss.android.ugc.aweme.sticker.panel.StickerViewHolderConfigure
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.presenter.handler.HandlerSessions
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler
import com.ss.android.ugc.aweme.sticker.report.StickerDataHandler
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.effectmanager.effect.model.Effect

open class MultiStickerPanelHandler : StickerViewStateListener,
    StickerBar,
    StickerHandler {
    /**
     * ViewModel。
     */
    private lateinit var viewModel: MultiStickerSelector

    /**
     * Presenter。
     */
    private lateinit var presenter: StickerPresenter2

    /**
     * 2級列表Board。
     */
    private var panelView: StickerPanelView? = null

    private lateinit var stickerDataHandler: StickerDataHandler

    /**
     * Tagprocess。
     */
    private lateinit var viewStateHelper: StickerTagHandler

    /**
     * viewHolderstate。
     */
    private lateinit var panelStateHolder: StickerViewHolderConfigure

    /**
     * 绑定了Activity。
     */
    private lateinit var activity: FragmentActivity
    /**
     * 当前正in处理sticker。
     */
    private var selectedEffect: Effect? = null

    /**
     * Last session applied; it is replayed after the animation for a multi effect and cleared by
     * reset.
     */
    private var pendingSession: HandlerSessions.StickerSession? = null

    /**
     * One-shot flag: the next applySession scrolls to the default effect and then clears it.
     */
    private var pendingScroll = false

    /**
     * Board是否显示。
     */
    private var panelShowing = false

    /**
     * Returns the position of the presenter's default effect by id, or 0 when the list is null or
     * empty, there is no default, or no id matches. For example, default id "x" and ids [a, x]
     * give 1.
     */
    private fun findSelectedIndex(effects: List<Effect>?): Int {
        if (effects == null || effects.isEmpty() || presenter.mDefaultEffect == null) {
            return 0
        }
        for (i in effects.indices) {
            val effect = effects[i]
            if (TextUtils.equals(effect.id, presenter.mDefaultEffect!!.id)) {
                return i
            }
        }
        return 0
    }

    /**
     * Multi-select mode also keeps the panel open for the clicked child sticker itself, not only
     * for listed children.
     */
    private fun shouldShowSelected(effect: Effect): Boolean {
        return if (viewModel.isMultiSelect()) {
            isChildOfSelected(effect) || isSelectedEffect(effect)
        } else {
            isChildOfSelected(effect)
        }
    }

    private fun isChildOfSelected(effect: Effect): Boolean {
        val children = selectedEffect?.children
        return if (children != null) {
            // Matches on effectId, so children must hold effectId values.
            children.contains(effect.effectId)
        } else {
            false
        }
    }

    /**
     * True only when the current click event names the same effectId and is flagged as a child
     * sticker.
     */
    private fun isSelectedEffect(effect: Effect): Boolean {
        val event = presenter.managerConfig.getStickerClickEvent().value
        return if (event != null) {
            val e = event.effect
            val isSelected = TextUtils.equals(e?.effectId, effect.effectId)
            isSelected && event.isChildSticker
        } else false
    }

    override fun isShowing(): Boolean {
        return panelShowing
    }

    override fun show() {
        showPanelInternal()
    }

    override fun hide() {
        hidePanelInternal()
    }

    override fun onViewAttached(stickerView: View) {
        panelView = createPanelView(stickerView)
        panelView?.setDataHandler(stickerDataHandler)
    }

    protected open fun createPanelView(stickerView: View): StickerPanelView {
        return StickerPanelView(
            activity, stickerView, presenter, viewStateHelper, viewModel, panelStateHolder,
            NoOpEffectListener
        )
    }

    override fun onPanelDismissed() {}
    /**
     * Acts only while the panel is hidden: a parent effect reopens it at any state, and a multi
     * effect replays the pending session only after the animation.
     */
    override fun onAnimateStateChanged(state: StickerViewStateListener.AnimateState) {
        if (isShowing()) {
            return
        }
        if (StickerUtils.isParentEffect(selectedEffect)) {
            show()
        } else if (StickerUtils.isMultiEffect(selectedEffect)) {
            //这里要区分before和after
            if (pendingSession != null && state == StickerViewStateListener.AnimateState.AFTER_ANIMATE) {
                applySession(pendingSession!!)
            }
        }
    }

    override fun onAnimateStateFinished(state: StickerViewStateListener.AnimateState) {}

    /**
     * Clears the panel contents, forgets the selection and pending session, then hides.
     */
    private fun reset() {
        panelView?.clear()
        selectedEffect = null
        pendingSession = null
        hidePanelInternal()
    }

    private fun showPanelInternal() {
        if (panelView != null) {
            (panelView as StickerPanelView).show()
            // panelShowing changes only when a view exists, so isShowing stays false before
            // attachment.
            panelShowing = true
        }
    }

    private fun hidePanelInternal() {
        if (panelView != null) {
            panelView!!.hide()
            panelShowing = false
        }
    }

    /**
     * Stores the session first so an animation callback can replay it, and assigns selectedEffect
     * last, after the panel has been bound and shown.
     */
    private fun applySession(session: HandlerSessions.StickerSession) {
        val effect = session.effect
        pendingSession = session
        panelView?.clear()
        viewModel.selectEffect(effect)
        val effects = viewModel.getItems().value
        if (pendingScroll) {
            val index = findSelectedIndex(effects)
            // The scroll index comes from the items read right after selectEffect.
            panelView?.bindParent(effect, index)
            pendingScroll = false
        } else {
            panelView?.bindParent(effect, 0)
        }
        showPanelInternal()
        selectedEffect = effect
    }

    override fun handle(
        session: HandlerSessions.HandlerSession,
        chain: StickerHandler.HandlerChain
    ): HandlerSessions.HandlerResult {
        // The rest of the chain runs before the panel reacts, and its result is returned
        // unchanged.
        val result = chain.proceed(session)
        if (session is HandlerSessions.StickerSession) {
            // Parent and multi effects always rebind the panel, even when the same effect is
            // selected again.
            if (StickerUtils.isParentEffect(session.effect) || isMultiEffect(session.effect)) {
                applySession(session)
            } else if (selectedEffect != null) {
                if (!shouldShowSelected(session.effect)) {
                    reset()
                }
            }
        } else if (session is HandlerSessions.DismissSession) {
            if (selectedEffect != null) {
                reset()
            }
        }
        return result
    }

    private fun isMultiEffect(effect: Effect): Boolean {
        return StickerUtils.isMultiEffect(effect)
    }

    /**
     * Default listener passed to the panel that ignores every effect; subclasses can supply
     * another through createPanelView.
     */
    private object NoOpEffectListener : EffectListener {
        override fun onEffect(effect: Effect) {
        }
    }

    private class PanelObserver(private val panelHandler: MultiStickerPanelHandler) :
        Observer<List<Effect?>> {
        override fun onChanged(effects: List<Effect?>) {
            onEffectsChanged(effects)
        }

        /**
         * Drops updates while no panel view is attached.
         */
        fun onEffectsChanged(effects: List<Effect?>) {
            val board = panelHandler.panelView
            if (board != null) {
                board.setEffects(effects)
            }
        }
    }
}
