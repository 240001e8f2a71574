/*
 * Shows a floating label for each other user's pen or eraser position, one label per type and
 * operator key. Detailed updates pass three filters (enabled, not the owner, not older than the
 * last accepted time), then go to the main-thread handler under a per-key token, so only the
 * latest pending show for a key runs. Each show either adds the view or repositions it, and pushes
 * back a two-second removal message on removeHandler. When that message fires, or onUserState
 * arrives, the view fades out and its map entries are dropped. clearAllViews resets all three maps
 * and both handler queues.
 */
package com.edu.classroom.doodle.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.listener.DoodleViewFactory

class DoodleIdentityContainer(context: Context, private val owner: String, private val viewFactory: DoodleViewFactory?) :
    FrameLayout(context), UserStateListener {
    /**
     * Gates incoming events and queued shows; it changes only through setEnable.
     */
    private var enabled = false
    private val identityViewMap by lazy {
        HashMap<String, View>()
    }
    /**
     * Holds the latest accepted event time for each key.
     */
    private val identityTimeMap by lazy {
        HashMap<String, Long>()
    }
    /**
     * One slot shared by all labels; starting any fade cancels the previous one, even if it
     * belongs to another label's view.
     */
    private var currentAnimation: AlphaAnimation? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Keeps labels visible when their negative top margin pushes them above the container's
        // bounds.
        clipChildren = false
    }

    fun setEnable(enable: Boolean) {
        if (enabled == enable) {
            return
        }
        enabled = enable
        visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Also runs when enabling, so a re-enabled container starts with empty maps and queues.
        clearAllViews() // 清空所有框
    }

    override fun onUserStateDetailed(
        type: IdentityType,
        operatorId: String,
        operatorName: String,
        kind: Int,
        positionX: Int,
        positionY: Int,
        time: Long
    ) {
        if (!enabled) {
            return
        }
        if (operatorId == owner) { // 不显示自己的画笔信息
            return
        }
        // Example: if the stored time for "draw_u1" is 500, an event at 400 is dropped, while one
        // at 500 passes.
        if (!isTimeNotAfter(identityKey(type, operatorId), time)) {
            return
        }
        postShowIdentityView(type, operatorId, operatorName, kind, positionX, positionY, time)
    }

    private fun postShowIdentityView(
        type: IdentityType,
        id: String,
        name: String,
        kind: Int,
        positionX: Int,
        positionY: Int,
        time: Long
    ) {
        // Interned because Handler matches message tokens by reference, so equal keys built
        // separately must be the same instance.
        val token = identityKey(type, id).intern()
        // Drops a show still queued for the same key, so a burst of updates for one label
        // collapses to the latest; shows for other keys stay queued. Runs on the main thread.
        handler.removeCallbacksAndMessages(token)
        // The enabled check repeats here because setEnable may turn the container off between
        // posting and running.
        handler.postAtTime({
            if (!enabled) {
                return@postAtTime
            }
            val key = identityKey(type, id)
            val identityView = identityViewMap[key]
            // Runs for every accepted update, so a label that keeps moving stays shown.
            delayRemoveView(key)
            // A key whose view is missing or no longer a child gets a freshly created view.
            if (identityView != null && indexOfChild(identityView) >= 0) {
                layoutIdentityView(identityView, type, id, name, kind, positionX, positionY, time)
            } else {
                addIdentityView(type, id, name, kind, positionX, positionY, time)
            }
            DoodleLogDelegate.monitorLog(
                "doodle_DoodleIdentityContainer",
                "onShowIdentityView: id=$key, name=$name, positionX=$positionX, position=$positionY"
            )
        }, token, SystemClock.uptimeMillis())
    }
    /**
     * Ends a label early; when disabled, clears everything instead.
     */
    override fun onUserState(type:IdentityType, operatorId: String) {
        if (!enabled) {
            clearAllViews()
            return
        }
        hideViewById(identityKey(type, operatorId))
    }

    private fun hideViewById(key: String) {
        // View.post defers the hide until after work already queued on the UI thread.
        post(HideIdentityViewRunnable(key)) // 延后隐藏
    }

    fun clearAllViews() {
        // Posted so clearing runs on the UI thread after already-queued work; passing null drops
        // every pending show and removal.
        post {
            removeAllViews()
            handler.removeCallbacksAndMessages(null)
            removeHandler.removeCallbacksAndMessages(null)
            identityViewMap.clear()
            identityTimeMap.clear()
            removeMessageObjMap.clear()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private inner class HideIdentityViewRunnable(private val id: String) : Runnable {
        override fun run() {
            // Map entries go away at once while the fade is still running, so a show for the same
            // key during those 120 ms adds a new view rather than reusing the fading one.
            identityViewMap[id]?.let {
                currentAnimation?.cancel()
                val hideAnim = createFadeAnimation(false, onEnd = {
                    removeView(it)
                    DoodleLogDelegate.monitorLog(
                        "doodle_DoodleIdentityContainer",
                        "onHideIdentityView: id=$id"
                    )
                })
                it.startAnimation(hideAnim)
                identityViewMap.remove(id)
                identityTimeMap.remove(id)
                currentAnimation = hideAnim
            }
        }
    }

    /**
     * Stores the exact String instance used as each removal message's obj, since removeMessages
     * matches obj by reference rather than equals.
     */
    private val removeMessageObjMap by lazy {
        HashMap<String, String>()
    }
    @Suppress("HandlerLeak")
    private val removeHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages whose obj is not a String are ignored; only what 0 is handled.
            val id = msg.obj as? String ?: return
            when (msg.what) {
                0 -> {
                    hideViewById(id)
                    removeMessageObjMap.remove(id)
                    DoodleLogDelegate.monitorLog(
                        "doodle_DoodleIdentityContainer",
                        "handleMessage: remove view, id=$id"
                    )
                }
            }
        }
    }
    /**
     * Example: a show at t=0 queues a removal for t=2s; another show at t=1.5s cancels it and
     * queues one for t=3.5s.
     */
    private fun delayRemoveView(id: String) {
        // 延后隐藏
        removeMessageObjMap[id]?.let {
            removeHandler.removeMessages(0, it)
        }
        val msg = Message.obtain(removeHandler, 0, id)
        removeHandler.sendMessageDelayed(msg, 2000)
        removeMessageObjMap[id] = id
        DoodleLogDelegate.monitorLog("doodle_DoodleIdentityContainer", "delayRemoveView: id=$id")
    }

    private fun addIdentityView(
        type: IdentityType,
        id: String,
        name: String,
        kind: Int,
        positionX: Int,
        positionY: Int,
        time: Long
    ) {
        viewFactory?.let { factory ->
            val identityView = factory.createView(type, id, name, kind)
            val layoutParams =
                MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Sets the top 70 px above the point because a new view has no measured height yet;
            // later updates use measuredHeight.
            layoutParams.setMargins(
                positionX,
                positionY - 70,
                0,
                0
            )
            addView(identityView, layoutParams)
            // Cancels any running fade, possibly on another label, before this label fades in.
            currentAnimation?.cancel()
            val showAnim = createFadeAnimation(true)
            identityView.startAnimation(showAnim)
            currentAnimation = showAnim
            val key = identityKey(type, id)
            identityViewMap[key] = identityView
            identityTimeMap[key] = time
        }
    }

    private fun layoutIdentityView(
        identityView: View,
        type: IdentityType,
        id: String,
        name: String,
        kind: Int,
        positionX: Int,
        positionY: Int,
        time: Long
    ) {
        val height = identityView.measuredHeight
        // An unmeasured Draw label skips the whole update, including its time and value. An Erase
        // label goes on with height 0, so its top sits at positionY.
        if (height <= 0 && isDraw(type)) { // 画笔框未测量
            return
        }
        // The cast relies on the existing params being MarginLayoutParams, which
        // FrameLayout.LayoutParams extends.
        val layoutParams = (identityView.layoutParams
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )) as MarginLayoutParams
        layoutParams.setMargins(positionX, positionY - height, 0, 0)
        identityView.layoutParams = layoutParams
        //更新笔触数据
        if (identityView is ValueListener) {
            // Refreshes the label's name and kind in place instead of recreating the view.
            identityView.onValueUpdate(name, kind)
        }
        val key = identityKey(type, id)
        identityTimeMap[key] = time
    }

    /**
     * Builds a 120 ms linear fade with no repeat; the hide path uses onEnd to detach the view.
     */
    private fun createFadeAnimation(
        appear: Boolean,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ): AlphaAnimation {
        val alphaAnimation = if (appear) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 120L
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.repeatCount = 0
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animation?) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        return alphaAnimation
    }

    private fun isDraw(type: IdentityType): Boolean {
        return type == IdentityType.Draw
    }

    /**
     * Example: IdentityType.Draw with id "u1" gives "draw_u1", so draw and erase labels for one
     * user stay separate.
     */
    private fun identityKey(type: IdentityType, id: String): String {
        return "${type.typeName()}_$id"
    }

    private fun IdentityType.typeName(): String {
        return when (this) {
            IdentityType.Draw -> "draw"
            IdentityType.Erase -> "erase"
        }
    }

    private fun isTimeNotAfter(key: String, time: Long): Boolean {
        // A missing key counts as 0, so the first event for a key passes whenever its time is
        // non-negative.
        return (identityTimeMap[key] ?: 0L) <= time
    }

    companion object

}
