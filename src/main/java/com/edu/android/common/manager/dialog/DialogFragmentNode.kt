/*
 * Wraps a DialogFragment as a node that DialogWorkManager queues and shows in priority order, with
 * a Builder that collects the host, priority, timing and listeners and checks them in build().
 * requestShow hands the node to the manager and, for fragment-hosted nodes, watches the host's
 * view so an unshown node can be dropped. The manager later calls show, which reuses a fragment
 * already under the tag, re-shows a hidden dialog, or shows target fresh. observeDismiss then
 * waits for target to detach and calls the function passed to show, which is how the manager
 * learns the node has finished.
 */
package com.edu.android.common.manager.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import java.util.Collections

internal class DialogFragmentNode private constructor(builder: Builder) : Node, NodeStarter {

    private val lifecycle: Lifecycle = builder.lifecycle!!
    private var target: DialogFragment = builder.target!!
    private val priority = builder.priority
    private val showTime = builder.showTime
    private val hideWhenHighPriorityShow = builder.hideWhenHighPriorityShow
    private val dialogShowManager: FragmentManager = builder.dialogShowManager!!
    private val deleteWhenHasOtherShow = builder.deleteWhenHasOtherShow

    private val tag = builder.tag ?: ""
    private var showed = false
    private var handler: Handler? = null
    private var fragment: Fragment? = builder.fragment
    private val dialogSign: String
    /**
     * Registered on the host fragment's own FragmentManager by requestShow. If the host's view is
     * destroyed before this node was shown, the node is removed from DialogWorkManager's queue and
     * the callback unregisters itself; after showing, the detach handler in observeDismiss
     * unregisters it instead.
     */
    private val callback: FragmentManager.FragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f == fragment && !hasShowed()) {
                DialogWorkManager.getInstance().removeNode(this@DialogFragmentNode)
                f.fragmentManager?.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }
    private val intercepts: List<NodeIntercept>
    private val showStateListeners: List<ShowStateListener>

    init {
        dialogSign = builder.dialogSign
        // Both lists are copied from the builder into new read-only lists, so adding intercepts or
        // listeners to the builder after build() does not change this node.
        intercepts = Collections.unmodifiableList(mutableListOf<NodeIntercept>().apply {
            addAll(builder.intercepts)
        })
        showStateListeners = Collections.unmodifiableList(mutableListOf<ShowStateListener>().apply {
            addAll(builder.showCompleteListeners)
        })
    }

    override fun checkThread() {
        super.checkThread()
    }

    override fun requestShow() {
        checkThread()
        DialogWorkManager.getInstance().requestShow(this)
        // fragment is only set by belongTo(fragment), so activity-hosted nodes skip this
        // registration.
        fragment?.fragmentManager?.registerFragmentLifecycleCallbacks(callback, false)
    }

    override fun targetLifecycle(): Lifecycle = lifecycle

    override fun priority(): Int = priority

    override fun isHideWhenHighPriorityShow(): Boolean = hideWhenHighPriorityShow

    override fun showTime(): Long = showTime

    override fun intercepts(): List<NodeIntercept> = intercepts

    override fun hasShowed(): Boolean = showed

    override fun dialogSign(): String = dialogSign

    override fun deleteWhenHasOtherShow(): Boolean = deleteWhenHasOtherShow

    override fun hide() {
    }

    override fun hideWhenHighPriorityShow() {
        target.dialog?.hide()
    }

    override fun resume() {

    }

    /**
     * If the FragmentManager is already destroyed, function is called at once so the manager can
     * move past this node without showing anything.
     */
    override fun show(function: (node: Node) -> Unit) {
        if (dialogShowManager.isDestroyed) {
            function(this)
            return
        }
        // An empty tag skips the lookup, so the reuse branch only applies to nodes built with
        // showTag.
        var fragment = if (tag.isNotEmpty()) dialogShowManager.findFragmentByTag(tag) else null
        if (fragment is DialogFragment) {
            fragment.dialog?.show()
            // 兼容Dialog类型的Node在后台关闭后重新回到前台没有新建实例
            if (fragment != target) {
                // The callbacks in observeDismiss compare against target, so target is switched to
                // the found instance first; otherwise its detach would never finish the node.
                // Show-state listeners are not told of this re-show.
                target = fragment as DialogFragment
                observeDismiss(function)
            }
            showed = true
            return
        }
        // showed is already true when the dialog was only hidden by hideWhenHighPriorityShow, so
        // it is shown again without a new transaction or new dismiss observer.
        if (showed) {
            target.dialog?.show()
            return
        }
        target.show(dialogShowManager, tag)
        // The default of -1 means no auto-dismiss, and build() rejects any other non-positive
        // value. With showTime 3000 the dialog is dismissed about 3 seconds after show, unless
        // detach cancels the handler first.
        if (showTime > 0) {
            handler = Handler(Looper.getMainLooper())
            handler!!.postDelayed({
                target.dismissAllowingStateLoss()
            }, showTime)
        }
        showed = true
        showStateListeners.forEach {
            it.hasShowed(this)
        }
        observeDismiss(function)
    }

    private fun observeDismiss(callback: (node: Node) -> Unit) {
        dialogShowManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Set when target's state is saved and cleared when it resumes. A detach that happens
            // while it is still set finishes the node but skips the dismissed callbacks.
            private var hadSaveInstanceState = false
            override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
                super.onFragmentSaveInstanceState(fm, f, outState)
                if (f == target) {
                    hadSaveInstanceState = true
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f == target) {
                    hadSaveInstanceState = false
                }
            }

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (f == target) {
                    // On target's detach this observer and the host callback are unregistered, the
                    // pending auto-dismiss is cancelled, and the show function is called to
                    // complete the node.
                    dialogShowManager.unregisterFragmentLifecycleCallbacks(this)
                    fragment?.fragmentManager?.unregisterFragmentLifecycleCallbacks(this@DialogFragmentNode.callback)
                    fragment = null
                    handler?.removeCallbacksAndMessages(null)
                    handler = null
                    callback(this@DialogFragmentNode)
                    if (hadSaveInstanceState) {
                        return
                    }
                    showStateListeners.forEach {
                        it.dismissed(this@DialogFragmentNode)
                    }
                }
            }
        }, false)
    }

    /**
     * build() needs with(target), exactly one belongTo call, and either a positive priority or
     * forceShow. dialogSign defaults to an empty string and hideWhenHighPriorityShow to true.
     */
    class Builder {
        internal var target: DialogFragment? = null
        private var hasCalledActivity = false
        private var hasCalledFragment = false
        internal var lifecycle: Lifecycle? = null
        internal var priority = -1
        private var forceShow = false

        internal var tag: String? = null

        internal var showTime = -1L

        internal var deleteWhenHasOtherShow = false

        internal var dialogShowManager: FragmentManager? = null

        internal var dialogSign: String = ""
            set(value) {
                field = value
            }

        internal var hideWhenHighPriorityShow = true

        internal var fragment: Fragment? = null

        internal var intercepts: ArrayList<NodeIntercept> = ArrayList()
            set(value) {
                field = value
            }

        internal var showCompleteListeners: ArrayList<ShowStateListener> = arrayListOf()
            set(value) {
                field = value
            }

        internal fun with(target: DialogFragment) = apply {
            this.target = target
        }

        /**
         * The two belongTo overloads are mutually exclusive; calling one after the other throws.
         */
        fun belongTo(activity: AppCompatActivity) = apply {
            if (hasCalledFragment) {
                throw IllegalStateException("you had call belongTo(fragment: Fragment)")
            }
            this.dialogShowManager = activity.supportFragmentManager
            this.lifecycle = activity.lifecycle
            hasCalledActivity = true
        }

        fun belongTo(fragment: Fragment) = apply {
            if (hasCalledActivity) {
                throw IllegalStateException("you had call belongTo(activity: AppCompatActivity)")
            }
            this.dialogShowManager = fragment.childFragmentManager
            this.fragment = fragment
            // The lifecycle comes from the host's activity, not the fragment itself, and the !!
            // throws if the fragment is not attached to an activity.
            this.lifecycle = fragment.activity!!.lifecycle
            hasCalledFragment = true
        }

        fun showTag(tag: String) = apply {
            this.tag = tag
        }

        fun priority(priority: Int) = apply {
            // Int.MAX_VALUE is reserved for forceShow. A plain priority(Int.MAX_VALUE) throws
            // here.
            if (!forceShow && priority == Int.MAX_VALUE) {
                throw IllegalArgumentException("priority cannot be set to Int.MAX_VALUE unless forceShow")
            }
            this.priority = priority
        }

        fun showTime(showTime: Long) = apply {
            this.showTime = showTime
        }

        fun deleteWhenHasOtherShow(deleteWhenHasOtherShow: Boolean) = apply {
            this.deleteWhenHasOtherShow = deleteWhenHasOtherShow
        }

        // 紧急情况下请求弹框设置 设置为Int.MAX_VALUE
        fun forceShow() = apply {
            forceShow = true
            // forceShow is set before priority is called so the reserved-value check above lets
            // Int.MAX_VALUE through.
            priority(Int.MAX_VALUE)
        }

        //高优先级弹框弹出时 自动隐藏别的弹框 默认为true
        fun hideWhenHighPriorityShow(hideWhenHighPriorityShow: Boolean) = apply {
            this.hideWhenHighPriorityShow = hideWhenHighPriorityShow
        }

        fun addIntercept(intercept: NodeIntercept) = apply {
            // Intercepts already in the list (by equals) are ignored, so each is kept once in
            // insertion order.
            if (!this.intercepts.contains(intercept)) {
                this.intercepts.add(intercept)
            }
        }

        fun dialogSign(dialogSign: String) = apply {
            this.dialogSign = dialogSign
        }

        fun addShowStateListener(listener: ShowStateListener) = apply {
            if (!showCompleteListeners.contains(listener)) {
                showCompleteListeners.add(listener)
            }
        }

        fun build(): NodeStarter {
            if (lifecycle == null) {
                throw IllegalStateException("No page set.call belongTo to set".toString())
            }
            checkNotNull(target) { "Required target was null." }
            // Catches a priority(...) call made after forceShow(), which would have replaced
            // Int.MAX_VALUE with another value.
            if (forceShow && priority != Int.MAX_VALUE) {
                throw IllegalStateException("Calling force and priority at the same time is not allowed")
            }
            // The default priority of -1 fails here, so priority or forceShow must be called. Zero
            // is rejected too, despite the message.
            if (priority <= 0) {
                throw IllegalArgumentException("priority can't be less than 0：$priority")
            }
            // -1 is the only accepted non-positive showTime, meaning no timeout; for example 0 or
            // -5 throw here.
            if (showTime != -1L && showTime <= 0) {
                throw IllegalArgumentException("showTime can't be less than 0：$showTime")
            }
            if (forceShow && deleteWhenHasOtherShow) {
                throw IllegalArgumentException("forceShow and deleteWhenHasOtherShow cannot be true at the same time")
            }
            if (dialogShowManager == null) {
                throw IllegalStateException("fragmentManager is required to show dialogFragment.".toString())
            }
            return DialogFragmentNode(this)
        }
    }
}
