/*
 * Abstract relative layout for the link-mic panel. On construction it inflates the subclass
 * layout, binds the shared child views, wires listeners, enters Live mode and shows rank 0. A
 * private linkMicOn flag, flipped only by clicks on the control icon, picks between collapse and
 * expand and gates the width refresh that RecyclerView child attach and detach events trigger. A
 * running width ValueAnimator is kept in the container's tag, so refreshWidth and
 * updateContainerWidth cancel it before changing width. Subclasses supply the layout, sizes and
 * the Live, Record and reset variants, while setClassMode and the show* methods switch which
 * shared pieces are visible.
 */
package com.edu.classroom.view

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.animation.ViewAnimations
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.widget.DotLoadingView
import com.edu.classroom.core.Scene
import com.edu.classroom.report.ApertureLogger
import java.util.Locale

/**
 * 连麦视图基类
 *
 * 封装连麦共用逻辑（展开/收起、模式切换、状态显示），子类提供视图差异
 */
abstract class BaseLinkMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // ===================== 数据层面 =====================

    /**
     * 外部透传的动作
     */
    var linkMicViewListener: MicViewActions? = null

    // ===================== 视图层面 =====================

    private var linkMicOn = false
    /**
     * Root of the panel whose width and height are rewritten here; its tag also serves as the slot
     * for an in-flight width ValueAnimator.
     */
    private var linkMicContainer: ConstraintLayout? = null
    /**
     * Horizontal list whose adapter item count drives the container width in refreshWidth and the
     * size passed by expand.
     */
    var recyclerView: RecyclerView? = null

    // 公共布局
    var mControlView: ImageView? = null
    var mLinkMicApplyLayout: FrameLayout? = null

    // 标题区域
    private var titleLayout: LinearLayout? = null
    private var playbackTitle: TextView? = null

    private var rankTextView: TextView? = null
    private var rankRequiring: DotLoadingView? = null
    private var upSelfContainer: LinearLayout? = null

    private var voiceWaveLeft: VoiceWaveView? = null
    private var voiceWaveRight: VoiceWaveView? = null
    private var playbackController: ConstraintLayout? = null
    private var gapSpace: Space? = null
    private var defaultLayout: ConstraintLayout? = null

    // 状态
    private var isPlayback: Boolean = false
    /**
     * Last scene passed to setClassMode; showRequiringState reads it to hide the rank number in
     * Playback and Record.
     */
    private var scene: Scene = Scene.Live

    /**
     * True only when deviceId, lowercased with the default locale, equals "half"; it decides
     * whether the requiring label's left margin is adjusted in showSelfUpState and
     * showRequiringState.
     */
    private val isHalfMode: Boolean = ClassroomConfig2.get().deviceId.lowercase(Locale.getDefault()) == "half"
    /**
     * Raw deviceId, not lowercased, passed to ViewAnimations.animateWidth in refreshWidth.
     */
    val classType: String = ClassroomConfig2.get().deviceId

    // ===================== 抽象方法（子类实现） =====================

    /**
     * 布局资源 ID
     */
    abstract val layoutId: Int

    /**
     * 每个 item view 宽度
     */
    abstract val itemViewWidth: Int

    /**
     * 每个 item view 的边距
     */
    abstract val itemPadding: Int

    /**
     * 非回放模式下的最小高度（尺寸资源 ID）
     */
    abstract val minHeight: Int

    /**
     * 回放模式下的最小高度（尺寸资源 ID）
     */
    abstract val minHeightForPlayback: Int

    /**
     * 容器的最小宽度（尺寸资源 ID）
     */
    abstract val minWidth: Int

    /**
     * 初始化子类特有视图（在 initViews 末尾调用）
     */
    abstract fun setupSubclassViews()

    /**
     * 直播模式设置（子类实现差异逻辑）
     */
    abstract fun setLiveMode()

    /**
     * Record 模式设置（子类实现差异逻辑）
     */
    abstract fun setRecordMode()

    /**
     * 子类特有状态重置
     */
    abstract fun resetSubclass()

    // ===================== 初始化 =====================

    init {
        // Both run inside the base constructor, before subclass property initializers, so
        // layoutId, setupSubclassViews and setLiveMode overrides must not rely on subclass fields
        // assigned in their declarations; initViews must come first because the listeners attach
        // to the views it looks up.
        initViews()
        setupListeners()
    }

    /**
     * Default false; collapse passes this value straight to ViewAnimations.expandIcon, so
     * subclasses override it to change that call.
     */
    open fun shouldExpand(): Boolean {
        return false
    }

    /**
     * Logs click_linkmic_btn_state through ApertureLogger with the flag and a fixed type of
     * "video".
     */
    open fun reportButtonState(isEnable: Boolean) {
        val bundle = Bundle().apply {
            putBoolean("isEnable", isEnable)
            putString("type", "video")
        }
        ApertureLogger.info("click_linkmic_btn_state", bundle)
    }

    /**
     * Runs from the control click when linkMicOn becomes true; the !! assertions throw if the
     * container or control view was not found in the inflated layout.
     */
    open fun collapse() {
        ViewAnimations.expandIcon(linkMicContainer!!, mControlView!!, shouldExpand())
    }

    /**
     * Runs when linkMicOn becomes false; passes the adapter item count (0 without an adapter) with
     * subclass item width and padding to ViewAnimations.collapseContent, plus the optional end and
     * update callbacks.
     */
    open fun expand(
        onExpandEnd: AnimatorListenerAdapter? = null,
        onExpanding: ValueAnimator.AnimatorUpdateListener? = null
    ) {
        val size = recyclerView?.adapter?.itemCount ?: 0
        ViewAnimations.collapseContent(
            linkMicContainer!!, mControlView!!,
            size, itemViewWidth, itemPadding,
            onExpandEnd, onExpanding
        )

    }

    /**
     * 初始化基础视图
     */
    private fun initViews() {
        // Inflates with this view as parent, so during construction rootView is this view and the
        // lookups below find the layout's ids.
        LayoutInflater.from(context).inflate(layoutId, this)

        // 公共视图
        linkMicContainer = rootView.findViewById(R.id.linkmic_container)
        mControlView = rootView.findViewById(R.id.linkmic_control_iv)
        mLinkMicApplyLayout = rootView.findViewById(R.id.linkmic_apply_container)

        // 标题区域
        titleLayout = rootView.findViewById(R.id.layout_linkmic_title)
        rankTextView = rootView.findViewById(R.id.linkmic_rank_tv)
        rankRequiring = rootView.findViewById(R.id.linkmic_rank_requiring)
        playbackTitle = rootView.findViewById(R.id.linkmic_playback_title)

        upSelfContainer = rootView.findViewById(R.id.linkmic_up_self_container)

        voiceWaveLeft = rootView.findViewById(R.id.linkmic_voice_view_left)
        voiceWaveRight = rootView.findViewById(R.id.linkmic_voice_view_right)
        playbackController = rootView.findViewById(R.id.linkmic_playback_controller)
        gapSpace = rootView.findViewById(R.id.gap)
        defaultLayout = rootView.findViewById(R.id.linkmic_default_layout)

        recyclerView = rootView.findViewById(R.id.linkmic_recycler)
        // Items sit in one left-to-right row, and the item animator is removed so adding or
        // removing items is not animated.
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.itemAnimator = null

        // 子类特有视图初始化
        setupSubclassViews()
    }

    /**
     * 设置事件监听器
     */
    private fun setupListeners() {
        // Each child attach refreshes the width; detaches are ignored while this view is GONE, so
        // hiding the panel does not start width animations.
        recyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                refreshWidth()
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                if (this@BaseLinkMicView.visibility == View.GONE) {
                    return
                }
                refreshWidth()
            }
        })

        // Flips linkMicOn, then runs collapse for true or expand for false and reports the new
        // state to the listener; reset and showSelfUpState reuse this via performClick. Nothing
        // happens if the container or control view is missing.
        mControlView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                linkMicContainer?.let { container ->
                    mControlView?.let { control ->
                        linkMicOn = !linkMicOn
                        if (linkMicOn) {
                            collapse()
                        } else {
                            expand()
                        }
                        linkMicViewListener?.onLinkMicStateChanged(linkMicOn)
                    }
                }
            }
        })

        // Registered after the control listener; setup then ends by entering Live mode and showing
        // rank 0.
        this.setOnClickListener(NoOpClickListener)

        // 默认设置为直播模式
        setClassMode(Scene.Live)

        // 初始化 rank 显示
        setSerialNumber(0)
    }

    /**
     * 空实现，用于消耗点击事件避免穿透
     */
    internal object NoOpClickListener : OnClickListener {
        override fun onClick(v: View?) {}
    }

    // ===================== 公开 API =====================

    /**
     * 设置音量等级
     * @param level 音量等级（0-100）
     */
    open fun setVoiceLevel(level: Int) {
        // Clamps into 0 to 100 and scales to 0..1 for both wave views; for example 150 becomes
        // 1.0, -5 becomes 0.0 and 42 becomes 0.42.
        var l = level
        if (l < 0) {
            l = 0
        } else if (l > 100) {
            l = 100
        }
        val volume = l.toFloat() / 100
        voiceWaveRight?.setVolumeLevel(volume)
        voiceWaveLeft?.setVolumeLevel(volume)
    }

    /**
     * 设置当前排位
     */
    open fun setSerialNumber(serialNumber: Long) {
        // Values below 1 show as 0, and anything above 99 uses the exceed string instead of a
        // number; so 7 shows 7, -3 shows 0 and 100 shows the exceed text.
        var n = serialNumber
        if (n < 1) {
            n = 0
        }
        if (n > 99) {
            rankTextView?.text = resources.getString(R.string.class_room_compete_mic_exceed_max_serial)
        } else {
            rankTextView?.text = resources.getString(R.string.class_room_compete_mic_serial, n)
        }
    }

    /**
     * 展示默认布局
     */
    open fun showDefaultLayout() {
        // Returns early when already shown; otherwise it hides the list and re-anchors the gap
        // space below the default layout.
        if (defaultLayout?.visibility == View.VISIBLE) {
            return
        }
        recyclerView?.visibility = View.GONE
        defaultLayout?.visibility = View.VISIBLE
        (gapSpace?.layoutParams as? ConstraintLayout.LayoutParams)?.topToBottom = R.id.linkmic_default_layout
    }

    /**
     * 展示列表布局
     */
    open fun showRecyclerLayout() {
        // Mirror of showDefaultLayout: returns early if the list is visible, else shows it, hides
        // the default layout and anchors the gap under the list.
        if (recyclerView?.visibility == View.VISIBLE) {
            return
        }
        recyclerView?.visibility = View.VISIBLE
        defaultLayout?.visibility = View.GONE
        (gapSpace?.layoutParams as? ConstraintLayout.LayoutParams)?.topToBottom = R.id.linkmic_recycler
    }

    /**
     * Sizes the container from the item count through ViewAnimations.animateWidth with classType,
     * after cancelling and clearing any animator stored in the tag; skipped entirely while
     * linkMicOn is true.
     */
    private fun refreshWidth() {
        if (linkMicOn) {
            return
        }
        val size = recyclerView?.adapter?.itemCount ?: 0
        linkMicContainer?.let { container ->
            if (container.tag is ValueAnimator) {
                (container.tag as ValueAnimator).cancel()
                container.tag = null
            }
            ViewAnimations.animateWidth(
                container,
                size, itemViewWidth, itemPadding, classType
            )
        }
    }

    /**
     * 重置布局
     */
    open fun reset() {
        // If the panel is toggled on, performClick turns it off, runs expand and notifies the
        // listener, so updateContainerWidth below sees linkMicOn false and restores the minimum
        // width.
        if (linkMicOn) {
            mControlView?.performClick()
        }
        resetSubclass()
        showDefaultLayout()
        updateContainerWidth()
    }

    /**
     * 重新设置容器宽度
     */
    open fun updateContainerWidth() {
        // Clears the list's child views and cancels any width animator held in the container tag
        // before resizing.
        recyclerView?.removeAllViews()
        if (linkMicContainer?.tag is ValueAnimator) {
            val animator = linkMicContainer?.tag as? ValueAnimator
            animator?.cancel()
            linkMicContainer?.tag = null
        }
        if (linkMicOn) {
            return
        }
        // When off, sets the container to the minWidth dimension and copies that width to the
        // parent's layout params so the parent matches it.
        val params = linkMicContainer?.layoutParams as? ConstraintLayout.LayoutParams
        params?.width = context.resources.getDimensionPixelOffset(minWidth)
        linkMicContainer?.layoutParams = params
        val parentView = linkMicContainer?.parent as? View
        val parentParams = parentView?.layoutParams
        parentParams?.let { lp ->
            lp.width = params!!.width
        }
        (linkMicContainer?.parent as? View)?.layoutParams = parentParams
    }

    /**
     * 显示自己上麦状态
     */
    open fun showSelfUpState() {
        // Hides the rank number, swaps the label text, shows the self container, hides the apply
        // area and, if toggled on, clicks the control to turn it off.
        rankTextView?.visibility = View.GONE
        rankRequiring?.text = resources.getString(R.string.class_room_compete_mic_self_up_mic_title)
        // In half mode the label's left margin is set to 0; showRequiringState puts a margin back.
        if (isHalfMode) {
            val params = rankRequiring?.layoutParams as? LinearLayout.LayoutParams
            params?.leftMargin = 0
            if (params != null) {
                rankRequiring?.layoutParams = params
            }
        }
        upSelfContainer?.visibility = View.VISIBLE
        mLinkMicApplyLayout?.visibility = View.GONE
        if (linkMicOn) {
            mControlView?.performClick()
        }
    }

    /**
     * 显示请求中状态
     */
    open fun showRequiringState() {
        // The rank number stays hidden in Playback and Record, matching what updateTitleVisibility
        // does for those scenes.
        rankTextView?.visibility = if (scene == Scene.Playback || scene == Scene.Record) {
            View.GONE
        } else {
            View.VISIBLE
        }
        rankRequiring?.text = resources.getString(R.string.class_room_compete_mic_requiring)
        if (isHalfMode) {
            val params = rankRequiring?.layoutParams as? LinearLayout.LayoutParams
            params?.leftMargin = org.jetbrains.anko.g.a(context, 5)
            if (params != null) {
                rankRequiring?.layoutParams = params
            }
        }
        upSelfContainer?.visibility = View.GONE
        mLinkMicApplyLayout?.visibility = View.VISIBLE
    }

    /**
     * 设置教室模式
     */
    open fun setClassMode(scene: Scene) {
        // Stores the scene for showRequiringState. Playback calls no subclass hook, Record calls
        // setRecordMode, and Live and every other scene call setLiveMode; rank views show only
        // outside Playback and Record, where the playback title shows instead.
        this.scene = scene
        when (scene) {
            Scene.Playback -> {
                setPlaybackMode(true)
                updateTitleVisibility(false)
            }

            Scene.Record -> {
                setPlaybackMode(false)
                setRecordMode()
                updateTitleVisibility(false)
            }

            Scene.Live -> {
                setPlaybackMode(false)
                setLiveMode()
                updateTitleVisibility(true)
            }

            else -> {
                setPlaybackMode(false)
                setLiveMode()
                updateTitleVisibility(true)
            }
        }
    }

    /**
     * 设置回放模式
     */
    private fun setPlaybackMode(isPlayback: Boolean) {
        // The playback controller is shown exactly when isPlayback is true.
        playbackController?.visibility = if (isPlayback) View.VISIBLE else View.GONE
        this.isPlayback = isPlayback
        // Height comes from the minHeightForPlayback or minHeight dimension resource; width is
        // left untouched.
        val params = linkMicContainer?.layoutParams as? ConstraintLayout.LayoutParams
        if (isPlayback) {
            params?.height = context.resources.getDimensionPixelOffset(minHeightForPlayback)
        } else {
            params?.height = context.resources.getDimensionPixelOffset(minHeight)
        }
        linkMicContainer?.layoutParams = params
    }

    /**
     * 更新标题可见性
     */
    private fun updateTitleVisibility(visible: Boolean) {
        // The rank views and playbackTitle always take opposite visibility here.
        rankTextView?.visibility = if (visible) View.VISIBLE else View.GONE
        rankRequiring?.visibility = if (visible) View.VISIBLE else View.GONE
        playbackTitle?.visibility = if (visible) View.GONE else View.VISIBLE
    }
}
