/*
 * Wraps an Android Dialog as a prioritized node and hands it to the shared DialogWorkManager. A
 * Builder collects the dialog, the lifecycle of its host activity, a priority, an optional
 * auto-dismiss time and flags, and build checks how these combine before returning a DialogNode
 * typed as a NodeStarter. requestShow passes the node to the manager, and the Node methods expose
 * its settings and let the caller show, hide or resume the dialog. The first show arms the timer,
 * notifies listeners and installs the dismiss listener that reports back through the callback.
 */
package com.edu.android.common.manager.dialog

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.article.common.monitor.stack.ExceptionReporter
import com.edu.android.utils.ActivityUtils
import java.util.Collections

class DialogNode private constructor(builder: Builder) : Node, NodeStarter {

    /**
     * A var only because init assigns it from the builder; deleteWhenHasOtherShow() reads it.
     */
    private var deleteWhenHasOtherShow = false

    private val lifecycle: Lifecycle? = builder.lifecycle
    private val target: Dialog? = builder.target
    private val priority: Int = builder.priority
    private val showTime: Long = builder.showTime
    private val hideWhenHighPriorityShow = builder.hideWhenHighPriorityShow
    private val dialogSign: String = builder.dialogSign
    private val intercepts: List<NodeIntercept>
    private val showStateListeners: List<ShowStateListener>

    /**
     * Set to true on the first show and never reset, so the one-time setup in show runs once per
     * node.
     */
    private var showed = false
    /**
     * Created only when showTime is positive, so it stays null otherwise and the dismiss listener
     * clears it with a safe call.
     */
    private var handler: Handler? = null

    init {
        deleteWhenHasOtherShow = builder.deleteWhenHasOtherShow

        // Copies the builder's lists into unmodifiable ones, so later changes to a reused Builder
        // do not reach this node.
        val tempIntercepts: MutableList<NodeIntercept> = ArrayList()
        tempIntercepts.addAll(builder.intercepts)
        this.intercepts = Collections.unmodifiableList(tempIntercepts)

        val tempListeners: MutableList<ShowStateListener> = ArrayList()
        tempListeners.addAll(builder.showStateListeners)
        this.showStateListeners = Collections.unmodifiableList(tempListeners)
    }

    override fun checkThread() {
        super.checkThread()
    }

    override fun requestShow() {
        // A node whose dialog context was not a LifecycleOwner has no lifecycle and is dropped
        // here without reaching the manager.
        if (lifecycle == null) return
        checkThread()
        DialogWorkManager.getInstance().requestShow(this)
    }

    override fun targetLifecycle(): Lifecycle {
        return lifecycle!!
    }

    override fun priority(): Int {
        return priority
    }

    override fun dialogSign(): String {
        return dialogSign
    }

    override fun isHideWhenHighPriorityShow(): Boolean {
        return hideWhenHighPriorityShow
    }

    override fun showTime(): Long {
        return showTime
    }

    override fun intercepts(): List<NodeIntercept> {
        return intercepts
    }

    override fun hasShowed(): Boolean {
        return showed
    }

    override fun hideWhenHighPriorityShow() {
        target!!.hide()
    }

    override fun hide() {
        target!!.hide()
    }

    override fun resume() {
        target!!.show()
    }

    override fun deleteWhenHasOtherShow(): Boolean {
        return deleteWhenHasOtherShow
    }

    /**
     * Every call shows the dialog, but only the first one posts the timed dismiss, notifies
     * listeners and sets the dismiss listener. Later calls just show it again. For example,
     * showTime 3000 dismisses the dialog 3 s after its first show.
     */
    override fun show(callback: (e: Node) -> Unit) {
        target!!.show()
        if (!showed) {
            if (showTime > 0) {
                handler = Handler(Looper.getMainLooper())
                handler!!.postDelayed({ target!!.dismiss() }, showTime)
            }
            showed = true
            for (listener in showStateListeners) {
                listener.hasShowed(this)
            }
            // Replaces any dismiss listener already on the dialog. On dismiss it runs the
            // callback, then cancels the pending timed dismiss so it cannot fire later, then
            // notifies listeners.
            target!!.setOnDismissListener {
                callback(this)
                handler?.removeCallbacksAndMessages(null)
                for (listener in showStateListeners) {
                    listener.dismissed(this)
                }
            }
        }
    }

    class Builder {

        internal var lifecycle: Lifecycle? = null
        internal var target: Dialog? = null
        /**
         * The default -1 fails build unless priority or forceShow is called.
         */
        internal var priority = -1
        private var forceShow = false
        /**
         * -1 means no auto-dismiss.
         */
        internal var showTime: Long = -1
        internal var hideWhenHighPriorityShow = true
        internal var dialogSign: String = ""
        internal var deleteWhenHasOtherShow = false
        internal var intercepts: ArrayList<NodeIntercept> = ArrayList()
        internal var showStateListeners = ArrayList<ShowStateListener>()

        /**
         * The lifecycle comes from the activity behind the dialog's context. The target is set
         * even when no lifecycle is found.
         */
        internal fun with(dialog: Dialog): Builder {
            val lifecycleOwner = ActivityUtils.getActivity(dialog.context)
            if (lifecycleOwner is LifecycleOwner) {
                this.lifecycle = (lifecycleOwner as LifecycleOwner).lifecycle
            } else {
                // Without a lifecycle the node is never shown, so report it
                ExceptionReporter.reportException(
                    Exception("dialog's context should be LifecycleOwner"),
                    "dialogNodeException：" + lifecycleOwner?.javaClass?.name
                )
            }
            this.target = dialog
            return this
        }

        fun priority(priority: Int): Builder {
            // Int.MAX_VALUE is reserved for forceShow, which sets its flag before calling this, so
            // only that path passes.
            if (!forceShow && priority == Int.MAX_VALUE)
                throw IllegalArgumentException("priority cannot be set to Int.MAX_VALUE unless forceShow")
            this.priority = priority
            return this
        }

        fun showTime(showTime: Long): Builder {
            this.showTime = showTime
            return this
        }

        /**
         * A later priority(...) call overwrites MAX_VALUE, and build rejects that through the
         * forceShow check.
         */
        fun forceShow(): Builder {
            this.forceShow = true
            priority(Int.MAX_VALUE)
            return this
        }

        fun dialogSign(dialogSign: String): Builder {
            this.dialogSign = dialogSign
            return this
        }

        fun deleteWhenHasOtherShow(deleteWhenHasOtherShow: Boolean): Builder {
            this.deleteWhenHasOtherShow = deleteWhenHasOtherShow
            return this
        }

        fun hideWhenHighPriorityShow(hideWhenHighPriorityShow: Boolean): Builder {
            this.hideWhenHighPriorityShow = hideWhenHighPriorityShow
            return this
        }

        /**
         * An intercept equal to one already added is ignored.
         */
        fun addIntercept(intercept: NodeIntercept): Builder {
            if (!this.intercepts.contains(intercept)) {
                this.intercepts.add(intercept)
            }
            return this
        }

        fun addShowStateListener(listener: ShowStateListener): Builder {
            if (!this.showStateListeners.contains(listener)) {
                this.showStateListeners.add(listener)
            }
            return this
        }

        fun build(): NodeStarter {
            if (target == null) throw IllegalStateException("Required target was null.")
            if (forceShow && priority != Int.MAX_VALUE) throw IllegalStateException("Calling force and priority at the same time is not allowed")
            // Priority must be at least 1, so 0 and the default -1 are both rejected.
            if (priority <= 0) {
                throw IllegalArgumentException("priority can't be less than 0：$priority")
            }

            // showTime must stay -1 or be positive. For example, 0 and -5 are rejected and 1500 is
            // accepted.
            if (showTime != (-1).toLong() && showTime <= 0) {
                throw IllegalArgumentException("showTime can't be less than 0：$showTime")
            }

            // A forced node may not also be marked for deletion when another dialog shows.
            if (forceShow && deleteWhenHasOtherShow) {
                throw IllegalArgumentException("forceShow and deleteWhenHasOtherShow cannot be true at the same time")
            }

            return DialogNode(this)
        }

    }


}
