/*
 * A LinearLayout toolbar that switches a doodle board between paint and erase, applies the board
 * color granted by authorization, and animates a collapsible tool area. setBoardAction wires in
 * the DoodleConfig, whose enabled state drives the toolbar's visibility. The overridden
 * setVisibility then either measures the shrink area once when shown, or animates it collapsed and
 * returns to paint mode when hidden. setFunAuthManager sends an "init" request and, in its
 * callback, either applies the authorized color or resets color and stroke width. animateShrink
 * builds one animator set from ShrinkAnimConfig values, cancelling any previous one first.
 */
package com.edu.classroom.board

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.edu.android.daliketang.R
import com.edu.classroom.AuthResultCallback
import com.edu.classroom.ClassroomMessenger
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.view.board.PaintTagView
import com.edu.classroom.base.utils.ColorParser
import com.edu.classroom.doodle.listener.ActionListener
import com.edu.classroom.doodle.listener.DoodleConfig
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.GroupAuth
import kotlin.math.abs

class BoardToolbar protected constructor(): LinearLayout(null) {
    private var boardAction: DoodleConfig? = null
    private var shrunk = false
    /**
     * Measured pixel width of the shrink area; stays 0 until measured after the toolbar is first
     * shown, and both collapsing and the shrink animation depend on it being positive.
     */
    private var shrinkWidth = 0
    private var toolAnimator: AnimatorGroup.AnimatorGroupBuilder? = null

    private var appLog: EventSink? = null
    private var boardManager: BoardChangeObserver? = null
    private var funAuthManager: ClassroomMessenger? = null

    var mPaintColor: String? = null
    /**
     * When true, the authorization callback leaves mPaintColor and the board color untouched; the
     * callback's reset path is the only place shown that sets it back to false.
     */
    var mSetPaintColor = false
    private var funAuthDialog: BoardSettingsPopup? = null

    fun setBoardAction(action: DoodleConfig) {
        action.setStateListener(object : ActionListener {
            override fun onEnabledChanged(enabled: Boolean) {
                // Setting GONE goes through the overridden setVisibility below, so disabling the
                // board also collapses the shrink area.
                visibility = if (enabled) View.VISIBLE else View.GONE
                if (visibility == View.GONE) {
                    funAuthDialog?.takeIf { it.isShowing }?.dismiss()
                }
            }

        })
        boardAction = action
    }

    private fun setEraseEnable(enable: Boolean) {
        // With a board config, the icons change only if setEditable reports success, keeping them
        // in step with the board; without one, only the icons are updated.
        boardAction?.let {
            if (it.setEditable(enable)) {
                updateToolIcons(enable)
            }
        } ?: run {
            updateToolIcons(enable)
        }
    }

    private fun updateToolIcons(enable: Boolean) {
        findViewById<ImageView?>(R.id.iv_paint_line)?.let {
            // Paint and erase icons are selected exclusively: enable true selects erase, false
            // selects the paint line.
            it.isSelected = !enable
        }
        findViewById<ImageView?>(R.id.iv_erase)?.let {
            it.isSelected = enable
        }
    }

    fun setAppLog(appLog: EventSink) {
        this.appLog = appLog

    }

    fun setBoardManager(boardManager: BoardChangeObserver) {
        this.boardManager = boardManager
    }

    fun setFunAuthManager(funAuthManager: ClassroomMessenger) {
        this.funAuthManager = funAuthManager
        val userId = ClassroomConfig2.get().accountInfo.userId.invoke()
        this.funAuthManager?.sendMessage(userId, "init")
        this.funAuthManager?.sendMessageWithCallback(userId, "init", object : AuthResultCallback {
            override fun onAuthResult(userMap: GroupAuth?) {
                val userAuth = userMap?.UserAuthMap?.get(userId)
                // The color is applied only under full board authorization with a non-null color;
                // a color that is empty, or already set by the user, returns without changing
                // anything, while any other outcome falls through to the reset below.
                if (userMap?.UserAuthMap?.get(userId)?.AuthMap?.get(AuthType.AuthTypeBoard.value)?.auth_status == AuthStatus.AuthStatusFullAuth) {
                    val color = userAuth?.AuthMap?.get(AuthType.AuthTypeBoard.value)?.extra?.color
                    if (color != null) {
                        if (!mSetPaintColor && !TextUtils.isEmpty(color)) {
                            mPaintColor = color
                            boardAction?.setColor(ColorParser.parseColor(color))
                            refreshPaintColor()
                        }
                        return
                    }
                }
                // No full board authorization (or no color): reset to defaults
                mPaintColor = ""
                mSetPaintColor = false
                funAuthDialog?.hideSettingsView()
                // Stroke width goes back to the first entry of the available stroke sizes.
                boardAction?.setStrokeWidth(BoardSettingsView.getStrokeSizes()[0].toFloat())
            }
        })
    }

    private fun refreshPaintColor() {
        // Does nothing while mPaintColor is null.
        mPaintColor?.let {
            val selectedColor = ColorParser.parseColor(it)
            findViewById<PaintTagView>(R.id.iv_func_auth_color).setPaintColor(selectedColor)
            invalidate()
        }
    }

    private fun animateShrink(expand: Boolean) {

        // Returns silently if any of the three views is absent from the layout.
        val shrinkTarget = findViewById<View>(R.id.view_left) ?: return
        val shrinkContent = findViewById<LinearLayout>(R.id.ll_shrink_area) ?: return
        val shrinkIcon = findViewById<ImageView>(R.id.iv_shrink) ?: return
        val fullWidth = shrinkWidth.toFloat()
        val shrinkConfig = createShrinkConfig(expand, fullWidth)
        toolAnimator?.cancel()

        toolAnimator = animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(shrinkTarget)
                    // With fullWidth 200 and expand true, the translation runs from 0 to 200, so
                    // the content width goes from 200 to 0; with expand false it runs from 200 to
                    // 0 and the width returns to 200. The elastic interpolator can overshoot past
                    // 200, hence the clamp at 0.
                    animateTranslationX(*floatArrayOf(shrinkConfig.width, shrinkConfig.translationX)) {
                        (it as? Float)?.let { value ->
                            val newWidth = (fullWidth - abs(value)).toInt().coerceAtLeast(0)
                            applyViewWidth(shrinkContent, newWidth)
                        }
                    }
                    interpolator = ElasticInterpolator(2.95f)
                    duration = 420
                }

                addAnimator {
                    targets = listOf(shrinkContent)
                    // Content alpha fades 1 to 0 when expanding and 0 to 1 when collapsing.
                    animateAlpha(*floatArrayOf(shrinkConfig.alpha, shrinkConfig.scale))
                    interpolator = LinearInterpolator()
                    duration = 120
                }

                addAnimator {
                    targets = listOf(shrinkIcon)
                    // The shrink icon turns 0 to 180 degrees when expanding and 180 back to 0 when
                    // collapsing.
                    animateRotation(*floatArrayOf(shrinkConfig.rotationStart, shrinkConfig.rotationEnd))
                    interpolator = ElasticInterpolator(2.16f)
                    duration = 300
                }
            }

            // Pins the final width, alpha and rotation explicitly once the set ends.
            onEnd = {
                applyViewWidth(shrinkContent, (fullWidth - shrinkConfig.translationX).toInt())
                shrinkContent.alpha = shrinkConfig.scale
                shrinkIcon.rotation = shrinkConfig.rotationEnd
            }
        }.start()
    }

    private fun createShrinkConfig(expand: Boolean, fullWidth: Float): ShrinkAnimConfig =
        ShrinkAnimConfig(expand, fullWidth)

    // Start and end values of the shrink animation for either direction
    inner class ShrinkAnimConfig(
        expand: Boolean,
        fullWidth: Float
    ) {
        val width: Float
        val translationX: Float
        val alpha: Float
        val scale: Float
        val rotationStart: Float
        val rotationEnd: Float

        init {
            if (expand) {
                width = 0f
                translationX = fullWidth
                alpha = 1f
                scale = 0f
                rotationStart = 0f
                rotationEnd = 180f
            } else {
                width = fullWidth
                translationX = 0f
                alpha = 0f
                scale = 1f
                rotationStart = 180f
                rotationEnd = 0f
            }
        }
    }

    private fun initShrinkWidth() {
        // Measured only once; post defers the read until after layout so measuredWidth holds a
        // real value.
        if (shrinkWidth > 0) return
        post {
            val shrinkArea = findViewById<LinearLayout>(R.id.ll_shrink_area)
            shrinkWidth = shrinkArea?.measuredWidth ?: 0
        }
    }

    private fun collapseShrinkArea() {
        // Before the width is known there is nothing to animate, so hiding early skips both the
        // animation and the switch back to paint mode.
        if (shrinkWidth <= 0) return
        animateShrink(false)
        shrunk = false
        setEraseEnable(false)
    }

    override fun setVisibility(visibility: Int) {
        // The superclass call runs first, so the view's own visibility is updated before the
        // shrink area is measured or collapsed.
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            initShrinkWidth()
        } else {
            collapseShrinkArea()
        }

    }

    private fun applyViewWidth(view: View, width: Int) {
        // Assigning layoutParams back, rather than only mutating them, makes the view request a
        // new layout so the width change shows.
        view.layoutParams = view.layoutParams.apply {
            this.width = width
        }
    }

    fun setViewTouchAnim(view: View) {
        // Dims to 0.6 on press and restores on release; returning false leaves the event
        // unconsumed, so the view's normal click handling still runs.
        view.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> animateFade(view, 1f, 0.6f)
                MotionEvent.ACTION_UP -> animateFade(view, 0.6f, 1f)
            }
            false
        }
    }

    private fun animateFade(target: View, from: Float, to: Float) {
        animatorGroup {
            addAnimatorSet {
                addAnimator {
                    targets = listOf(target)
                    animateAlpha(*floatArrayOf(from, to))
                    interpolator = LinearInterpolator()
                    duration = 80
                }
            }
        }.start()
    }
}
