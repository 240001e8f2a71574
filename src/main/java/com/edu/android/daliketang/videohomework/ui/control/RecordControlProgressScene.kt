/*
 * Hosts the recording controls: it inflates scene_control, binds its views, and joins the
 * record-button layout, a circular segmented progress ring, the elapsed and maximum time labels,
 * the sticker entry, and the delete-last and next buttons. Observable inputs from the constructor
 * and events from recordControlApi and stickerCoreApi flow one way into these views, while clicks
 * flow back out as calls on recordControlApi, stickerCoreApi and a PhotoModeControl built around
 * the layout. Analytics events go through TeaEventSender with HomeworkParams' request map. Every
 * lateinit view is assigned in onActivityCreated, so the public setters and getters must only be
 * called after it has run, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.edu.android.daliketang.videohomework.ui.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.livedata.ObservableValue
import com.bytedance.livedata.Observer
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.creativex.recorder.camera.api.RecordingProgressUpdateEvent
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.creativex.recorder.camera.api.q
import com.bytedance.creativex.recorder.gesture.api.VideoRecordGestureLayout
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.bytedance.scene.Scene
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.videohomework.ui.control.view.RecordLayout
import com.edu.android.daliketang.videohomework.ui.newcontrol.CircleProgressSegmentView
import com.edu.android.daliketang.videohomework.ui.newcontrol.NewQuickShootRecordLayout
import com.edu.android.daliketang.videohomework.ui.newcontrol.PhotoModeControl
import com.edu.android.daliketang.videohomework.ui.newcontrol.RecordLayoutBinder
import com.edu.android.daliketang.videohomework.ui.newcontrol.StoryBaseRecordLayout
import com.edu.android.daliketang.videohomework.utils.VideoUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.views.ThrottledClickListener
import com.ss.android.ugc.tools.utils.StorageUtils
import com.edu.android.daliketang.exam.video_homework.R
import org.jetbrains.anko.g
import kotlin.Pair
import kotlin.Triple

/**
 * 带分段进度显示的录制控制 Scene
 */
class RecordControlProgressScene(
    stickerCoreApiComponent: a_2,
    cameraApiComponent: b,
    recordControlApi: j,
    progressMaxDuration: ObservableValue<Long>,
    progressClipAnchors: ObservableValue<Pair<List<TimeSpeedModelExtension>, Long>?>,
    progressClipWithStitch: ObservableValue<Triple<List<TimeSpeedModelExtension>, Long, TimeSpeedModelExtension>?>,
    progressSegmentVisible: ObservableValue<Boolean>,
    isRecordingData: ObservableValue<Boolean>?,
    finishRecordObserver: ObservableValue<Boolean>?,
    scaleGestureDetector: ObservableValue<ScaleGestureDetector>?,
    gestureListener: ObservableValue<VideoRecordGestureLayout.OnGestureListener>?
) : Scene() {
    
    /** 进度条视图 **/
    private lateinit var progressSegmentCirleView: CircleProgressSegmentView
    
    /** 录制布局 **/
    private lateinit var recordLayout: NewQuickShootRecordLayout
    
    /** 录制控制 **/
    private lateinit var recordController: RecordLayoutBinder
    
    /** 录制时间布局 **/
    private lateinit var recordingTimeLayout: ConstraintLayout
    
    /** 录制底部操作区 **/
    private lateinit var deleteLast: View
    private var deleteLastText: TextView? = null
    private var nextText: TextView? = null
    
    /** 具体的时间 **/
    private lateinit var currentRecordingTime: TextView
    private lateinit var maxRecordingDuration: TextView
    
    /** 贴纸相关视图**/
    private lateinit var stickerImage: SimpleDraweeView
    private lateinit var stickerName: TextView
    
    /** 进到下一页按钮 **/
    protected lateinit var goNextButton: ImageView
    
    /** 删除弹窗**/
    private var deleteDialog: CommonDialog? = null
    
    private var dimensionPx = 0
    
    /** 贴纸核心 API **/
    private val stickerCoreApi: a_2 = stickerCoreApiComponent
    
    /** 相机录制 API **/
    private val cameraApi: b = cameraApiComponent
    
    /** 录制控制 API **/
    private val recordControlApi: j = recordControlApi
    
    /** 最大时长 **/
    private val maxDuration: ObservableValue<Long> = progressMaxDuration
    
    /** 分段数据 **/
    private val clipAnchors: ObservableValue<Pair<List<TimeSpeedModelExtension>, Long>?> = progressClipAnchors
    
    /** 分段数据(带 stitch 片段) **/
    private val clipWithStitch: ObservableValue<Triple<List<TimeSpeedModelExtension>, Long, TimeSpeedModelExtension>?> = progressClipWithStitch
    
    /** 分段显示可见 **/
    private val progressSegmentVisible: ObservableValue<Boolean> = progressSegmentVisible
    
    /** 录制信号 **/
    private val recordingSignal: ObservableValue<Boolean>? = isRecordingData
    
    /** 结束录制信号 **/
    private val finishSignal: ObservableValue<Boolean>? = finishRecordObserver
    
    /** 是否第一次录制 **/
    private var isFirstRecord = true
    
    /** 缩放手势 **/
    private val scaleDetectorData: ObservableValue<ScaleGestureDetector>? = scaleGestureDetector
    
    /** 手势监听 **/
    private val gestureListenerData: ObservableValue<VideoRecordGestureLayout.OnGestureListener>? = gestureListener
    
    private var isReady = true
    /**
     * Starts as DEFAULT and is overwritten with PLAN_A in onActivityCreated before the PLAN_B
     * check reads it.
     */
    private var colorScheme: RecordLayout.ColorScheme = RecordLayout.ColorScheme.DEFAULT
    
    /** 贴纸变化跟踪相关 - 用于上报换贴纸埋点 */
    private var isFirstSticker = true  // 首次收到贴纸回调时不上报
    /**
     * Holds the effectId of the last StickerSession seen and is reset to "" for any other session,
     * so the next sticker whose id differs from the stored value triggers a change event.
     */
    private var currentStickerId: String? = ""  // 跟踪当前贴纸ID
    
    /**
     * 设置配色方案为 Plan A
     */
    private fun setColorSchemePlanA() {
        colorScheme = RecordLayout.ColorScheme.PLAN_A
    }
    
    /**
     * attachToRoot is false, so the container only supplies layout params and the Scene receives
     * the detached root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.scene_control, container, false)
    }
    
    /**
     * Order matters here: progressSegmentCirleView is assigned before initObserver because those
     * observers write to it, and recordLayout is assigned before any observer or listener that
     * touches it is registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        /** 初始化数据 **/
        dimensionPx = g.a(requireApplicationContext(), 40)
        progressSegmentCirleView = requireViewById<CircleProgressSegmentView>(R.id.circle_progress_segment_view)
        
        initObserver()
        
        /** 绑定录制布局 **/
        recordLayout = requireViewById(R.id.rdl_record)
        recordLayout.visibility = View.VISIBLE
        
        /** 绑定录制时间布局 **/
        recordingTimeLayout = requireViewById(R.id.recordingTimeLayout)
        
        /** 绑定具体时间 **/
        currentRecordingTime = requireViewById(R.id.currentRecordingTime)
        // The label is seeded from the maxDuration in the object returned by cameraApi.h(),
        // converted from milliseconds to whole seconds by integer division, e.g. 60000 gives 60
        // and 59999 gives 59.
        maxRecordingDuration = requireViewById(R.id.maxRecordingDuration)
        /** 首屏展示页面时，需要显示下当前录制时间最大限制 **/
        maxRecordingDuration.text = VideoUtils.formatDuration(cameraApi.h().maxDuration.toInt() / 1000)
        
        /** 绑定贴纸相关视图**/
        stickerImage = requireViewById(R.id.stickerImage)
        stickerName = requireViewById(R.id.stickerName)
        
        /** 设置点击事件**/
        stickerName.setOnClickListener {
            // Both sticker views open the panel with isClick = true, but only the image click
            // below also sends sticker_function_click.
            stickerCoreApi.showStickerPanel(isClick = true)
        }
        
        stickerImage.setOnClickListener {
            stickerCoreApi.showStickerPanel(isClick = true)
            TeaEventSender.sendEvent(
                "sticker_function_click",
                HomeworkParams.getInstance().toRequestMap()
            )
        }
        
        /** 设置配色方案 - 默认使用 Plan A **/
        setColorSchemePlanA()
        
        /** 如果配色方案为 Plan B，则标记为非第一次录制 **/
        if (colorScheme == RecordLayout.ColorScheme.PLAN_B) {
            val config = cameraApi.h()
            isFirstRecord = StorageUtils.isNullOrEmpty(config.segments)
            if (isFirstRecord) {
                isFirstRecord = false
            }
        }
        
        /** 设置 Activity **/
        recordLayout.setActivity(E())
        
        /** 新建对应控制层并传入 View **/
        recordController = PhotoModeControl(
            com.bytedance.scene.ktx.b.a(this),
            cameraApi,
            recordControlApi,
            recordLayout as StoryBaseRecordLayout,
            View.OnClickListener {
                // PhotoModeControl is given this listener, so its click path pauses recording via
                // setPaused(true).
                recordControlApi.setPaused(true)
            }
        )
        
        /** 订阅结束录制信号（空实现） **/
        finishSignal?.observe(
            this as LifecycleOwner,
            object : androidx.lifecycle.Observer<Boolean?> {
                override fun onChanged(value: Boolean?) {}
            }
        )
        
        /** 设置手势监听 **/
        scaleDetectorData?.observe(this as LifecycleOwner,
            object : androidx.lifecycle.Observer<ScaleGestureDetector> {
                override fun onChanged(value: ScaleGestureDetector?) {
                    // Null values are ignored, so the layout keeps whatever detector it was given
                    // earlier.
                    if (value != null) {
                        recordLayout.setScaleGestureDetector(value)
                    }
                }
            }
        )
        
        /** 把手势监听传入 recordLayout **/
        gestureListenerData?.observe((this as LifecycleOwner),
            (object : androidx.lifecycle.Observer<VideoRecordGestureLayout.OnGestureListener?> {
                override fun onChanged(value: VideoRecordGestureLayout.OnGestureListener?) {
                    if (value != null) {
                        // As with the scale detector, a null listener leaves the previous one in
                        // place.
                        recordLayout.setOnGestureListener(value)
                    }
                }
            }))
        
        /** 底部删除按钮和下一步按钮 **/
        deleteLast = requireViewById<View>(R.id.iv_deleteLast)
        // Widens the tappable area around the small delete icon by 10 on every side without
        // changing its drawn size.
        TouchAreaHelper.expandTouchAreaUniform(deleteLast, 10)
        goNextButton = requireViewById(R.id.btn_next)
        deleteLastText = requireViewById(R.id.tv_deleteLast)
        nextText = requireViewById(R.id.tv_next)
        
        deleteLast.setOnClickListener { handleDeleteLastClick(it) }
        goNextButton.setOnClickListener(object : ThrottledClickListener() {
            override fun onSafeClick(v: View) {
                // finishRecord runs before the event is sent; duration is recordedDuration divided
                // by 1000 with Long division, e.g. 12500 ms is reported as 12.
                finishRecord()
                
                val params = HomeworkParams.getInstance().toRequestMap()
                params["duration"] = cameraApi.h().recordedDuration / 1000
                TeaEventSender.sendEvent("finish_record_click", params)
            }
        })
        
        /** 已有录制片段时，恢复录制时间与分段进度显示 **/
        if (!cameraApi.h().segments.isNullOrEmpty() || cameraApi.h().recordedDuration != 0L) {
            showRecordingTimeLayout()
            progressSegmentCirleView.visibility = View.VISIBLE
            recordLayout.stopRecording()
        }
        
        /** 录制按钮状态回调 **/
        val icon = requireViewById<View>(R.id.ivRecordIcon)
        // These lambdas are invoked by recordLayout itself: recording shows the ring and time, the
        // start of idle hides the time and shows the icon but keeps the ring, and full idle also
        // hides the ring.
        recordLayout.onRecordingListener = {
            progressSegmentCirleView.visibility = View.VISIBLE
            showRecordingTimeLayout()
        }
        // Forwards the button radius so the progress ring is drawn around the button at a matching
        // size.
        recordLayout.onRadiusChangeListener = { radius ->
            val view = progressSegmentCirleView
            if (view is CircleProgressSegmentView) {
                view.setCircleRadius(radius)
            }
        }
        recordLayout.onStartIdleListener = {
            hideRecordingTimeLayout()
            icon.visibility = View.VISIBLE
        }
        recordLayout.onIdleListener = {
            hideRecordingTimeLayout()
            icon.visibility = View.VISIBLE
            progressSegmentCirleView.visibility = View.GONE
        }
        
        /** 订阅录制状态事件 **/
        val titleTv = requireViewById<TextView>(R.id.tvRecordName)
        // On record completion the record icon is hidden and the title label switches to "结束".
        recordControlApi.onRecordComplete.observe(
            (this as LifecycleOwner),
            (object : Observer<Unit> {
                override fun onChanged(value: Unit) {
                    icon.visibility = View.GONE
                    titleTv.text = "结束"
                }
            }))
        // Each emission from recordControlApi.g() puts the title back to "开始录制".
        recordControlApi.g().observe(
            (this as LifecycleOwner),
            (object : Observer<Unit> {
                override fun onChanged(value: Unit) {
                    titleTv.text = "开始录制"
                }
            }))
        recordControlApi.recordingProgress.observe(
            (this as LifecycleOwner),
            (object : Observer<RecordingProgressUpdateEvent> {
                override fun onChanged(value: RecordingProgressUpdateEvent) {
                    if (value != null) {
                        // totalTime is in milliseconds and is shown as whole seconds, e.g. 3750
                        // becomes 3.
                        currentRecordingTime.text = VideoUtils.formatDuration(value.totalTime.toInt() / 1000)
                    }
                }
            }))
        recordControlApi.i().observe(
            (this as LifecycleOwner),
            (object : Observer<Unit> {
                override fun onChanged(value: Unit) {
                    // Trace with maxDuration 60000: recordedDuration 60000 hides the time layout
                    // and skips onStopBase, while recordedDuration 30000 calls onStopBase.
                    if ((cameraApi.h().recordedDuration >= cameraApi.h().maxDuration)) {
                        hideRecordingTimeLayout()
                        return
                    }
                    recordLayout.onStopBase()
                }
            }))
        
        recordControlApi.recordingProgress.observe(
            (this as LifecycleOwner),
            (object : Observer<RecordingProgressUpdateEvent> {
                override fun onChanged(value: RecordingProgressUpdateEvent) {
                    // This second progress observer acts only while recordedDuration is exactly 0;
                    // the inner check then returns early only when maxDuration is 0 or negative,
                    // otherwise onStopBase is called.
                    if (cameraApi.h().recordedDuration == 0L) {
                        if ((cameraApi.h().recordedDuration >= cameraApi.h().maxDuration)) {
                            return
                        }
                        recordLayout.onStopBase()
                    }
                }
            }))
        /** 当需要添加新的分段的时候回调 **/
        clipAnchors.observe((this as LifecycleOwner), object : androidx.lifecycle.Observer<Pair<List<TimeSpeedModelExtension>, Long>?> {
            // clipAnchors has two observers: the one in initObserver passes the list and Long to
            // the ring, and this one passes the same Long to recordLayout.setRecordingTime, so
            // each emission updates both.
            override fun onChanged(value: Pair<List<TimeSpeedModelExtension>, Long>?) {
                if (value != null) {
                    val pair = value
                    recordLayout.setRecordingTime(pair.second.toLong())
                }
            }
        })
        
        /** 监听贴纸变化回调**/
        stickerCoreApi.stickerSessionEvent().observe(
            (this as LifecycleOwner),
            (
                    object : Observer<HandlerSession?> {
                        // Non-sticker sessions fall to the else branch and restore the default
                        // icon.
                        override fun onChanged(value: HandlerSession) {
                            if (value is StickerSession) {
                                // Only the first URL is used, and an empty list leaves the
                                // previous image in place.
                                if (value.effect.iconUrl.urlList.isNotEmpty()) {
                                    val iconUrl = value.effect.iconUrl.urlList.get(0)
                                    stickerImage.setImageURI(iconUrl)
                                }
                                
                                /** 发送换贴纸埋点（首次回调不上报，贴纸ID变化时上报）**/
                                if (!isFirstSticker && currentStickerId != value.effect.effectId) {
                                    val params = HomeworkParams.getInstance().toRequestMap()
                                    params["effect_id"] = value.effect.effectId
                                    TeaEventSender.sendEvent("sticker_change_click", params)
                                } else {
                                    isFirstSticker = false
                                }
                                
                                /** 更新当前贴纸ID **/
                                currentStickerId = value.effect.effectId
                            } else {
                                // Resetting the id to "" means that switching back to any sticker,
                                // even the previous one, is reported as a change.
                                stickerImage.setActualImageResource(R.drawable.icon_sticker_default)
                                currentStickerId = ""
                            }
                        }
                    })
            )
    }
    
    /**
     * 显示录制时间布局
     */
    private fun showRecordingTimeLayout() {
        // GONE also frees the layout space, unlike INVISIBLE.
        recordingTimeLayout.visibility = View.VISIBLE
    }
    
    /**
     * 隐藏录制时间布局
     */
    private fun hideRecordingTimeLayout() {
        recordingTimeLayout.visibility = View.GONE
    }
    
    /** 结束录制 **/
    fun finishRecord() {
        // recordControlApi.a(q()) is always invoked before finishRecording, and the next button
        // calls this before its analytics event.
        recordControlApi.a(q())
        recordControlApi.finishRecording()
    }
    
    /**
     * 获取当前缩放模式
     */
    fun getCurrentScaleMode(): Int {
        // Delegates to recordLayout, so this and setCurrentScaleMode need onActivityCreated to
        // have run first.
        return recordLayout.getCurrentScaleMode()
    }
    
    /**
     * 设置当前缩放模式
     */
    fun setCurrentScaleMode(mode: Int) {
        recordLayout.setCurrentScaleMode(mode)
    }
    
    override fun O() {
        super.O()
        // After the superclass call, aborts any recording in the layout, the same call
        // resetRecordLayout makes.
        recordLayout.onRecordAbort()
    }
    
    override fun Q() {
        super.Q()
        // The delete dialog is dismissed only if showing, with state loss allowed; any exception
        // is reported to ExceptionMonitor and not rethrown.
        if (deleteDialog?.isShowing == true) {
            try {
                deleteDialog?.dismissAllowingStateLoss()
            } catch (ex: Exception) {
                ExceptionMonitor.report(ex, "deleteLastDialog dissmiss crash!")
            }
        }
    }
    
    /**
     * 初始化观察者
     */
    private fun initObserver() {
        // 录制信号（空实现）
        recordingSignal?.observe(
            (this as LifecycleOwner),
            object : androidx.lifecycle.Observer<Boolean?> {
                override fun onChanged(value: Boolean?) {
                }
            }
        )
        
        // 当需要添加新的分段的时候回调
        clipAnchors.observe(
            (this as LifecycleOwner),
            object : androidx.lifecycle.Observer<Pair<List<TimeSpeedModelExtension>, Long>?> {
                override fun onChanged(value: Pair<List<TimeSpeedModelExtension>, Long>?) {
                    if (value != null) {
                        // value.second is passed as the ring's total alongside the segment list;
                        // null emissions are ignored.
                        progressSegmentCirleView.setSpeedModels(value.first, value.second.toLong())
                    }
                }
            }
        )
        
        // 当需要添加新的分段的时候回调(带 stitch 片段)
        clipWithStitch.observe(
            (this as LifecycleOwner),
            object : androidx.lifecycle.Observer<Triple<List<TimeSpeedModelExtension>, Long, TimeSpeedModelExtension>?> {
                override fun onChanged(value: Triple<List<TimeSpeedModelExtension>, Long, TimeSpeedModelExtension>?) {
                    if (value != null) {
                        // Same as the plain anchors, but value.third is passed as an extra prefix
                        // segment.
                        progressSegmentCirleView.setSpeedModelsWithPrefix(value.first, value.second.toLong(), value.third)
                    }
                }
            }
        )
        
        // 最大时间变化回调
        maxDuration.observe(
            (this as LifecycleOwner),
            object : androidx.lifecycle.Observer<Long?> {
                override fun onChanged(maxDurationValue: Long?) {
                    progressSegmentCirleView.setMaxDuration(maxDurationValue!!)
                }
            }
        )
        
        // 分段进度条可见性变化回调
        progressSegmentVisible.observe(
            (this as LifecycleOwner),
            object : androidx.lifecycle.Observer<Boolean?> {
                override fun onChanged(value: Boolean?) {
                    // true shows the ring and false removes it with GONE.
                    progressSegmentCirleView.visibility = if (value!!) View.VISIBLE else View.GONE
                }
            }
        )
    }
    
    /**
     * 处理删除上一段视频的点击事件
     */
    private fun handleDeleteLastClick(view: View) {
        // Prevents stacking a second dialog when the button is tapped while one is already open.
        if (deleteDialog != null && deleteDialog!!.isShowing) {
            return
        }
        
        // A new dialog is built on each accepted click and replaces the stored reference, which
        // Q() later uses to dismiss it.
        deleteDialog = CommonDialog()
            .setTitle("删除上一段视频？")
            .setLeftBtnText("取消").setRightBtnText("删除")
            .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    // Once the scene is destroyed, button clicks do nothing rather than touching
                    // the dialog.
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return
                    }
                    deleteDialog?.dismiss()
                }
                
                override fun onRightClick() {
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return
                    }
                    // The last fragment is deleted before the dialog is dismissed and before
                    // delete_record_click is sent.
                    recordControlApi.deleteFragment()
                    deleteDialog?.dismiss()
                    TeaEventSender.sendEvent("delete_record_click", HomeworkParams.getInstance().toRequestMap())
                }
            })
        deleteDialog?.apply {
            // Back press and outside cancel are disabled, so the dialog closes only through its
            // two buttons or the dismissal in Q().
            setEnableBackPressed(false)
            setCancelable(false)
        }
        // The result of J() is cast to FragmentActivity; any other type would throw
        // ClassCastException here.
        deleteDialog?.show((J() as FragmentActivity).supportFragmentManager)
    }
    
    
    
    /**
     * 设置录制模式
     * 
     * @param mode 模式值
     */
    fun setRecordMode(mode: Int) {
        recordLayout.setMode(mode)
    }
    
    /**
     * 设置录制布局的启用/禁用状态
     * 
     * @param enabled 是否启用
     */
    fun setRecordLayoutEnabled(enabled: Boolean) {
        recordLayout.setEnabled(enabled)
    }
    
    /**
     * 重置录制布局
     */
    fun resetRecordLayout() {
        // Uses the same onRecordAbort call as the O() override.
        recordLayout.onRecordAbort()
    }

    /**
     * 启动录制布局动画
     * 
     * @param animation 动画
     */
    fun startRecordLayoutAnimation(animation: Animation) {
        // Any running animation is cleared first, so the new one starts from the view's resting
        // state.
        clearViewAnimation(recordLayout)
        recordLayout.startAnimation(animation)
    }
    
    /**
     * 清除视图动画
     * 
     * @param view 需要清除动画的视图
     * @return 是否成功清除了动画
     */
    fun clearViewAnimation(view: View?): Boolean {
        // run is inline, so return true exits clearViewAnimation; the result is true only for a
        // non-null view that had an animation, and false for null or no animation.
        return view?.run {
            if (animation != null) {
                clearAnimation()
                return true
            }
            false
        } ?: false
    }
    
    /**
     * 停止录制布局
     */
    fun stopRecordLayout() {
        // Same onStopBase call that the stop and progress observers make.
        recordLayout.onStopBase()
    }
    
    /**
     * 设置录制布局的标志
     * 
     * @param flag 标志值
     */
    fun setRecordLayoutFlag(flag: Boolean) {
        // Passes the flag straight to recordLayout.setRecording.
        recordLayout.setRecording(flag)
    }
    
    fun clearCallbacks() {
    }
    
    /**
     * 设置 GO NEXT 按钮选中态
     * 
     * @param selected 是否选中
     */
    fun setGoNextSelected(selected: Boolean) {
        // Sets only the selected state; drawing depends on the button's resources.
        goNextButton.isSelected = selected
    }
    
    /**
     * 设置 GO NEXT 按钮可见性
     * 
     * @param visibility 可见性 (View.VISIBLE, View.INVISIBLE, View.GONE)
     */
    fun setGoNextVisibility(visibility: Int) {
        goNextButton.visibility = visibility
    }
    
    /**
     * 设置删除上一段按钮可见性
     * 
     * @param visibility 可见性 (View.VISIBLE, View.INVISIBLE, View.GONE)
     */
    fun setDeleteLastVisibility(visibility: Int) {
        deleteLast.visibility = visibility
    }

    /**
     * 设置贴纸图标和贴纸名称的可见性
     *
     * @param visibility 可见性 (View.VISIBLE, View.INVISIBLE, View.GONE)
     */
    /** the sticker entry takes clicks only while the camera is on */
    fun setStickerAvailable(available: Boolean) {
        stickerImage.isEnabled = available
        stickerName.isEnabled = available
    }

    fun setStickerVisibility(visibility: Int) {
        // The sticker image and name are always shown or hidden together.
        stickerImage.visibility = visibility
        stickerName.visibility = visibility
    }
    
    /**
     * 设置 Scene 根视图可见性
     * 
     * @param isVisible true 表示可见，false 表示不可见（INVISIBLE）
     */
    fun setOverlayVisible(isVisible: Boolean) {
        // INVISIBLE keeps the root's layout space, and a null result from C() makes either branch
        // a no-op.
        if (isVisible) {
            C()?.visibility = View.VISIBLE
        } else {
            C()?.visibility = View.INVISIBLE
        }
    }

    companion object

}
