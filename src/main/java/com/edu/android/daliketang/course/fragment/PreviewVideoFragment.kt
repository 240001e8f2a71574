/*
 * Shows a single preview video and ties a TrialLessonModel's LiveData state to the fragment's
 * views. initView reads the title and video id from the host activity's intent and builds the
 * player and model. Each handle* method then registers observers that push model state into views,
 * such as loading, errors, progress, duration, play state and controller or title bar visibility.
 * It also sets listeners that send taps and drags back into the model. The fragment shares
 * animation guard flags, a play-time total and mobile-data dialog flags across these callbacks. A
 * NetworkMonitor listener is added in onActivityCreated and removed in onDestroy, or earlier once
 * the user chooses to keep playing on mobile data.
 */
package com.edu.android.daliketang.course.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.common.player.TtVideoPlayer
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.common.widget.PlayerGestureTipView
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.player.CoursePlayer
import com.edu.android.daliketang.course.viewmodel.TrialLessonModel
import com.edu.android.utils.ResourceUtils
import java.util.HashMap

/**
 * Callbacks run on the main thread through LiveData observers and view listeners, so the plain
 * Boolean and Long fields below need no synchronization.
 */
class PreviewVideoFragment : BaseFragment() {
    /**
     * Mirrors the latest value of the model's playing LiveData, so onPause can act on it without
     * reading the LiveData itself.
     */
    private var isVideoPlaying: Boolean = false
    /**
     * Set by the host. When it is null, the back icon falls back to activity.onBackPressed and no
     * progress or interaction events are reported.
     */
    var playListener: PlaybackListener? = null
    /**
     * Cached copy of the duration LiveData as a Long, reported to playListener when the completed
     * LiveData emits.
     */
    private var videoDuration: Long = 0
    /**
     * Becomes true the first time the mobile data dialog is built. Later requests only post a
     * notice and return, so the dialog appears at most once per fragment.
     */
    private var isNetworkChangedShow: Boolean = false

    private lateinit var trialLessonModel: TrialLessonModel
    /**
     * Elapsed-realtime timestamp of the last switch to playing, or 0 while not playing. The value
     * 0 is what tells the observer in handlePlay that there is no open interval to add.
     */
    private var startPlayTime: Long = 0
    /**
     * Total milliseconds spent playing, built up from closed playing intervals.
     */
    private var playTime: Long = 0

    /**
     * These two flags stop a new show or hide animation from starting while one is running on the
     * same view. Without them, a hide could end with the view GONE after a show had begun.
     */
    private var isPlayerControllerAnimating = false
    private var isTitleBarAnimating = false
    private var exitDialog: CommonDialog? = null
    /**
     * Limits the mobile data check in the prepared observer to a preparation that takes the
     * non-Wi-Fi branch. The flag is only cleared there.
     */
    private var isFirstPrepared: Boolean = true
    /**
     * Holds event parameters: a fixed video_scene entry plus the start and end percentages of the
     * most recent seek.
     */
    private val teaMap = HashMap<String, Any>()

    /**
     * Host-facing events. Progress is reported with the accumulated play time, an exit request
     * carries whether playback completed, and an interaction start fires on each seek gesture or
     * seek bar drag.
     */
    interface PlaybackListener {
        /**
         * 进度更新事件
         */
        fun onProgressUpdate(playTimeMs: Long, durationMs: Long)
        /**
         * 视频和页面退出事件
         */
        fun onExitRequested(complete: Boolean)
        /**
         * 用户与视频发生交互(进度拖动)
         */
        fun onInteractionStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so the layout's root keeps no layout params from any
        // container.
        return inflater.inflate(R.layout.course_fragment_preview_video, null, false)
    }

    /**
     * Every handle* call below reads trialLessonModel, so they must stay after its assignment.
     * activity!! throws if the fragment is not attached when initView runs.
     */
    override fun initView() {
        val videoResource = VideoResource()
        videoResource.setName(activity!!.intent.getStringExtra("title"))
        videoResource.setvId(activity!!.intent.getStringExtra("vid"))
        initTeaMap()

        // The player is built with the application context from BaseApplication rather than the
        // fragment's activity.
        val player = CoursePlayer(
            BaseApplication.getInst(), TtVideoPlayer(
                BaseApplication.getInst()
            )
        )
        trialLessonModel = TrialLessonModel(videoResource, 0, player)

        // On a true prepared value, the first preparation on a connected network that is not Wi-Fi
        // opens the mobile data dialog, passing networkListener so the dialog can unregister it.
        // Every other preparation calls pause(). A false value does nothing.
        trialLessonModel.prepared.observe(this, Observer { isPrepared ->
            if (isPrepared) {
                trialLessonModel.pause()
            }
            if (isPrepared) {
                if (isFirstPrepared && NetworkMonitor.isConnected()) {
                    val type = NetworkMonitor.getNetworkType();
                    if (!type.isWifi()) {
                        isFirstPrepared = false
                        network4GDialog(networkListener)
                    } else {
                        trialLessonModel.pause()
                    }
                } else {
                    trialLessonModel.pause()
                }
            }
        })
        // Every emission reports progress to the host, even a false one. hasCompleted only ever
        // moves from false to true here, so a later false does not reset it.
        trialLessonModel.completed.observe(this, Observer { complete ->
            playListener?.onProgressUpdate(playTime, videoDuration)
            if (complete) {
                hasCompleted = true
            }
        })

        // The back icon's touch area is enlarged before its click listener is set. The click hands
        // the exit decision and the completion flag to the host when one is registered.
        TouchAreaHelper.expandTouchAreaDp(requireView().findViewById<ImageView>(R.id.back_icon))
        requireView().findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            if (playListener != null) {
                playListener!!.onExitRequested(hasCompleted)
            } else {
                activity!!.onBackPressed()

            }
        }
        handleLoading()
        handleError()
        handleTitle(videoResource.name)
        handleTexture()
        handlePlayController()
        handlePlay()
        handleCurPosition()
        handleDuration()
        handleSeekBarAndTipView()
    }

    private fun initTeaMap() {
        teaMap["video_scene"] = "material"
    }

    /**
     * Loading and buffering drive the same overlay, so whichever LiveData emitted last decides its
     * visibility. A false buffering value hides the overlay even while loading is still true.
     */
    private fun handleLoading() {
        trialLessonModel.loading.observe(this, Observer { isLoading ->
            requireView().findViewById<FrameLayout>(R.id.loading_layout).visibility =
                if (isLoading) View.VISIBLE else View.GONE
        })
        trialLessonModel.buffering.observe(this, Observer { isBuffering ->
            requireView().findViewById<FrameLayout>(R.id.loading_layout).visibility =
                if (isBuffering) View.VISIBLE else View.GONE
        })
    }

    private fun handleError() {
        // A click listener makes the error overlay consume taps, so touches on it do not reach the
        // gesture view and controls beneath.
        requireView().findViewById<FrameLayout>(R.id.error_layout)
            .setOnClickListener(NoOpClickListener.instance)
        // Retry hides the overlay and calls the model's pause(). The overlay becomes visible again
        // only if the error LiveData emits once more.
        requireView().findViewById<TextView>(R.id.error_retry_tv).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.error_layout).visibility =
                View.GONE
            trialLessonModel.pause()
        }
        // The title bar is shown without animation, so the back icon stays reachable while the
        // error is up. The message depends on NetworkMonitor.isConnected at the moment of the
        // error, while the retry label is the same in both branches.
        trialLessonModel.error.observe(this, Observer { e: Exception? ->
            showTitleBar(requireView().findViewById<RelativeLayout>(R.id.title_bar), false)
            if (!NetworkMonitor.isConnected()) {
                requireView().findViewById<FrameLayout>(R.id.error_layout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.error_tip).text = "当前网络异常，请点击重试"
                requireView().findViewById<TextView>(R.id.error_retry_tv).text = "刷新重试"
            } else {
                requireView().findViewById<FrameLayout>(R.id.error_layout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.error_tip).text = "加载失败"
                requireView().findViewById<TextView>(R.id.error_retry_tv).text = "刷新重试"
            }
        })
    }

    private fun handleTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        // Both directions use animation, so a change that arrives while a title bar animation is
        // running is dropped by the isTitleBarAnimating guard.
        trialLessonModel.titleBarVisible.observe(this, Observer { titleBarVisible ->
            if (titleBarVisible) {
                showTitleBar(requireView().findViewById<RelativeLayout>(R.id.title_bar), true)
            } else {
                hideTitleBar(requireView().findViewById<RelativeLayout>(R.id.title_bar), true)
            }
        })
    }

    private fun handleTexture() {
        requireView().findViewById<TextureView>(R.id.texture_view).surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                // The model receives the SurfaceTexture only once TextureView reports it ready, so
                // video frames cannot be bound before the view is attached and sized.
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    trialLessonModel.bindSurfaceTexture(surface)
                }

                // Returning false tells TextureView not to release the SurfaceTexture itself,
                // leaving its release to whoever holds it.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return false
                }
            }
    }

    private fun handlePlayController() {
        trialLessonModel.playerControllerVisible.observe(this, Observer { isControllerVisible ->
            if (isControllerVisible) {
                showPlayerControllerView(requireView().findViewById<ConstraintLayout>(R.id.controller_container))
            } else {
                hidePlayerControllerView(requireView().findViewById<ConstraintLayout>(R.id.controller_container))
            }
        })
    }

    private fun handleSeekBarAndTipView() {
        requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view).hideTips()
        requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view).setCallback(object :
            PlayerGestureTipView.SeekCallback {

            // A single tap calls play() when the model's playing value is true and pause()
            // otherwise. A null playing value counts as not playing.
            override fun onSingleTap(event: MotionEvent) {
                if (trialLessonModel.playing.value == true) {
                    trialLessonModel.play()
                } else {
                    trialLessonModel.pause()
                }
            }

            // A double tap toggles the controller and title bar together. The !! requires
            // playerControllerVisible to already hold a value, or it throws.
            override fun onDoubleTap2(event: MotionEvent) {
                if (trialLessonModel.playerControllerVisible.value!!) {
                    trialLessonModel.hidePlayerController()
                    trialLessonModel.hideTitleBar()
                } else {
                    trialLessonModel.showPlayerController(true)
                    trialLessonModel.showTitleBar(true)
                }
            }

            override fun getCurrentProgress(): Int {
                return requireView().findViewById<SeekBar>(R.id.seek_bar).progress
            }

            // A gesture seek starts model seeking, shows the progress tip overlay and notifies the
            // host, matching what onStartTrackingTouch does for the seek bar.
            override fun onSeekStart() {
                trialLessonModel.beginSeeking()
                requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view).showTips()
                playListener?.onInteractionStart()
            }

            override fun onSeekProgress(progress: Int) {
                // Percentages are only computed for a known, non-zero duration, which avoids
                // division by zero. The math is integer, so with progress 30000 and duration
                // 120000 the start is 30000*100/120000 = 25.
                if (trialLessonModel.duration.value != null && trialLessonModel.duration.value != 0)
                    onTeaSeek(
                        trialLessonModel.progress.value!! * 100 / trialLessonModel.duration.value!!,
                        progress * 100 / trialLessonModel.duration.value!!
                    )
                trialLessonModel.stopSeeking(progress)
                requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view).hideTips()
            }

            // This is kept separate from onSeekProgress: the model's stopSeeking gets the
            // gesture's progress there, and the seek target is applied here.
            override fun onSeekFinished(finalProgress: Int) {
                trialLessonModel.seekTo(finalProgress)
            }
        })
        requireView().findViewById<SeekBar>(R.id.seek_bar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // The fromUser filter matters because the progress observer below sets
                    // seek_bar.progress on every update. Without it, each playback tick would call
                    // seekTo on the model and re-show the controls.
                    if (fromUser) {
                        trialLessonModel.showPlayerController(true)
                        trialLessonModel.showTitleBar(true)
                        trialLessonModel.seekTo(progress)
                        // While dragging, the thumb is shifted 12dp and switched to the pressed
                        // drawable. onStopTrackingTouch resets both.
                        seekBar.thumbOffset = ResourceUtils.dpToPx(12.toFloat()).toInt()
                        seekBar.thumb = ContextCompat.getDrawable(
                            seekBar.context,
                            R.drawable.teach_bg_playback_seekbar_thumb_pressed
                        )
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    trialLessonModel.beginSeeking()
                    requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view)
                        .showTips()
                    playListener?.onInteractionStart()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (trialLessonModel.duration.value != null && trialLessonModel.duration.value != 0)
                        onTeaSeek(
                            trialLessonModel.progress.value!! * 100 / trialLessonModel.duration.value!!,
                            seekBar.progress * 100 / trialLessonModel.duration.value!!
                        )
                    trialLessonModel.stopSeeking(seekBar.progress)
                    requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view)
                        .hideTips()
                    // When the drag ends before the end of the bar, pause() is called on the
                    // model. Releasing at max skips that call.
                    if (seekBar.progress < seekBar.max) {
                        trialLessonModel.pause()
                    }
                    seekBar.thumbOffset = 0
                    seekBar.thumb =
                        ContextCompat.getDrawable(
                            seekBar.context,
                            R.drawable.teach_bg_playback_seekbar_thumb
                        )
                }
            })
        // The !! means the progress LiveData must never emit null. Setting progress here does not
        // feed back into the model, because of the fromUser check above.
        trialLessonModel.progress.observe(this, Observer { progress ->
            requireView().findViewById<SeekBar>(R.id.seek_bar).progress = progress!!
        })

        // The same duration value sets the seek bar's max, fills the videoDuration cache and sets
        // the tip view's duration, so all three share one scale. A null emission throws.
        trialLessonModel.duration.observe(this, Observer { duration ->
            requireView().findViewById<SeekBar>(R.id.seek_bar).max = duration!!
            videoDuration = duration.toLong()
            requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view)
                .setDuration(duration)
        })
        trialLessonModel.seekPosition.observe(this, Observer { seekPosition ->
            requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view)
                .setProgress(seekPosition!!)
        })

        // One color span is created for the whole observer and reused for every tip text.
        val c = ForegroundColorSpan(resources.getColor(R.color.white_50))
        // The span covers the text from the last '/' to the end. For a tip like "01:20/05:00", the
        // "/05:00" part is drawn in white_50 and the part before it keeps its default color.
        trialLessonModel.seekTip.observe(
            this,
            Observer { (from, to): Pair<String, String> ->
                val formattedText = resources.getString(
                    R.string.teach_seek_progress_text,
                    from,
                    to
                )
                val span = SpannableString(formattedText)
                val index = formattedText.lastIndexOf('/')
                span.setSpan(
                    c,
                    index,
                    formattedText.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                requireView().findViewById<PlayerGestureTipView>(R.id.player_tip_view)
                    .setProgressTipText(span)
            })
    }

    /**
     * Read by the back icon click in initView and set by the completed observer. It is declared
     * here but is shared fragment state.
     */
    private var hasCompleted = false
    /**
     * The play icon's touch area grows by 40dp on each side before any click listener is attached.
     */
    private fun handlePlay() {
        TouchAreaHelper.expandTouchAreaUniform(
            requireView().findViewById(R.id.play_iv),
            ResourceUtils.dpToPx(40.toFloat()).toInt()
        )
        trialLessonModel.playing.observe(this, Observer { isPlaying ->
            isVideoPlaying = isPlaying

            // Play time is measured in closed intervals. If playing starts at elapsed 10000 ms and
            // stops at 25000 ms, playTime grows by 15000 and startPlayTime goes back to 0, so a
            // second false in a row adds nothing.
            if (isPlaying) {
                startPlayTime = SystemClock.elapsedRealtime()
            } else {
                if (startPlayTime != 0L) {
                    playTime += SystemClock.elapsedRealtime() - startPlayTime
                    startPlayTime = 0L
                }
            }
            requireView().findViewById<ImageView>(R.id.play_iv).setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
            // The click listener is replaced on every playing emission. The lambda captures that
            // emission's isPlaying, so a tap acts on the latest state: it re-shows the controls,
            // then calls play() when isPlaying is true and pause() otherwise.
            requireView().findViewById<ImageView>(R.id.play_iv).setOnClickListener {
                trialLessonModel.showPlayerController(true)
                trialLessonModel.showTitleBar(true)
                if (isPlaying) {
                    trialLessonModel.play()
                } else {
                    trialLessonModel.pause()
                }
            }
            onTeaPlayEvent(isPlaying)
        })
    }

    private fun handleDuration() {
        // The duration and current-time labels take text already formatted by the model, so no
        // time formatting happens in this fragment.
        trialLessonModel.durationText.observe(this, Observer { durationText ->
            requireView().findViewById<TextView>(R.id.duration_tv).text = durationText
        })
    }

    private fun handleCurPosition() {
        trialLessonModel.currentTime.observe(this, Observer { currentTime ->
            requireView().findViewById<TextView>(R.id.current_pos_tv).text = currentTime
        })
    }

    /**
     * The view is made VISIBLE before animating so the slide and fade-in can be seen. If the
     * layout has not been measured yet, its height is 0 and only the fade runs.
     */
    private fun showPlayerControllerView(playControllerLayout: ConstraintLayout) {
        if (isPlayerControllerAnimating) {
            return
        }
        playControllerLayout.visibility = View.VISIBLE
        // 从父容器底部移出到顶部
        val translateAnimation = TranslateAnimation(
            0f, 0f, playControllerLayout.height.toFloat(), 0f
        )

        val alphaAnimation = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateAnimation)
            addAnimation(alphaAnimation)
            duration = 400
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The guard flag is set when the animation actually starts, not when
                    // startAnimation is called, and is cleared at its end.
                    isPlayerControllerAnimating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    isPlayerControllerAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        playControllerLayout.startAnimation(animationSet)
    }

    /**
     * Unlike the show path, visibility changes to GONE only in onAnimationEnd, so the controller
     * stays drawn while it slides and fades out.
     */
    private fun hidePlayerControllerView(c: ConstraintLayout) {
        if (isPlayerControllerAnimating) {
            return
        }
        // 从顶部移出到底部
        val translateAnimation = TranslateAnimation(
            0f, 0f, 0f, c.height.toFloat()
        )
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateAnimation)
            addAnimation(alphaAnimation)
            duration = 400
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isPlayerControllerAnimating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    c.visibility = View.GONE
                    isPlayerControllerAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
        }
        c.startAnimation(animationSet)
    }

    /**
     * With isAnimate false, the view is shown at once and the isTitleBarAnimating guard is not
     * consulted.
     */
    private fun showTitleBar(titleBar: View, isAnimate: Boolean) {
        // 显示TitleBar
        if (isAnimate) {
            if (isTitleBarAnimating) {
                return
            }
            titleBar.visibility =
                View.VISIBLE
            // 从顶部移入
            val translateAnimation = TranslateAnimation(
                0f, 0f, -titleBar.height.toFloat(), 0f
            )

            val alphaAnimation = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true).apply {
                addAnimation(translateAnimation)
                addAnimation(alphaAnimation)
                duration = 400
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {
                        isTitleBarAnimating = true
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        isTitleBarAnimating = false
                    }
                })
            }
            titleBar.startAnimation(animationSet)
        } else {
            // 不需要动画
            titleBar.visibility =
                View.VISIBLE
        }
    }

    /**
     * Like hidePlayerControllerView, GONE is applied only when the animation ends. The
     * non-animated branch hides the bar at once, whatever animation is running.
     */
    private fun hideTitleBar(c: View, isAnimate: Boolean) {
        // 隐藏TitleBar
        if (isAnimate) {
            if (isTitleBarAnimating) {
                return
            }
            // 向顶部移出
            val translateAnimation = TranslateAnimation(
                0f, 0f, 0f, -c.height.toFloat()
            )

            val alphaAnimation = AlphaAnimation(1f, 0f)
            val animationSet = AnimationSet(true).apply {
                addAnimation(translateAnimation)
                addAnimation(alphaAnimation)
                duration = 400
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        isTitleBarAnimating = true
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        c.visibility = View.GONE
                        isTitleBarAnimating = false
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                })
            }
            c.startAnimation(animationSet)
        } else {
            // 不需要动画
            c.visibility = View.GONE
        }
    }

    /**
     * Any available non-Wi-Fi network asks for the mobile data dialog, though after the first time
     * that request only posts a notice. Moving to Wi-Fi dismisses the dialog if it is still open.
     * A null networkType is ignored.
     */
    private val networkListener =
        object : NetworkMonitor.NetworkListener {
            override fun onNetworkChanged(isConnected: Boolean, networkType: NetworkUtils.NetworkType?) {
                if (networkType != null) {
                    if (networkType.isAvailable && !networkType.isWifi()) {
                        network4GDialog(this)
                    } else if (networkType.isAvailable && networkType.isWifi()) {
                        if (exitDialog != null) {
                            // dismissAllowingStateLoss lets the dismissal happen even after the
                            // fragment's state has been saved.
                            if (exitDialog!!.isShowing()) {
                                exitDialog!!.dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }


    /**
     * This runs from both the prepared observer and networkListener. The isNetworkChangedShow
     * check makes every call after the first only post the mobile data notice and return.
     */
    private fun network4GDialog(listener: NetworkMonitor.NetworkListener) {
        if (isNetworkChangedShow) {
            n.a(BaseApplication.getInst(), "当前正在使用移动数据播放，请注意流量")
            return
        }
        isNetworkChangedShow = true
        // The model's play() is called before the dialog is built and shown.
        trialLessonModel.play()
        exitDialog = CommonDialog()
        exitDialog?.let {
            // The dialog cannot be cancelled, so the user must pick a button: the left one
            // finishes the activity, and the right one unregisters the listener, calls pause() and
            // dismisses.
            it.isCancelable = false
            it.setTitle("正在使用移动网络，是否继续播放？")
            it.setLeftBtnText("暂不播放")
            it.setRightBtnText("继续播放")
            it.setOnClickAdapter(Network4GDialogAdapter(it, this, listener))
            it.show(childFragmentManager)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration happens here rather than in initView, so network changes are reported from
        // this point of the lifecycle until onDestroy.
        NetworkMonitor.addListener(networkListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkMonitor.removeListener(networkListener)
        // The isInitialized check avoids an UninitializedPropertyAccessException when the fragment
        // is destroyed before initView assigned the model.
        if (::trialLessonModel.isInitialized) {
            trialLessonModel.onCleared()
        }
    }

    override fun onPause() {
        if (::trialLessonModel.isInitialized) {
            // The model's play() is called only if the last playing emission was true and only
            // once the model exists.
            if (isVideoPlaying) {
                trialLessonModel.play()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        if (::trialLessonModel.isInitialized){
            // The model's pause() is called on resume only after a true prepared value. A null or
            // false value leaves the model alone.
            trialLessonModel.prepared.value?.let {
                if (it) {
                    trialLessonModel.pause()
                }
            }
        }
        super.onResume()
    }

    /**
     * This only overwrites the two percentage entries in teaMap, so the map always holds the most
     * recent seek.
     */
    private fun onTeaSeek(startPercent: Int, endPercent: Int) {
        teaMap["start_percent"] = startPercent
        teaMap["end_percent"] = endPercent
    }

    private fun onTeaPlayEvent(isPlaying: Boolean) {
        if (playTime <= 0L) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the dialog, fragment and listener so button clicks can reach the fragment's private
     * model and unregister the same listener that was passed to network4GDialog.
     */
    private class Network4GDialogAdapter(
        private val dialog: CommonDialog,
        private val fragment: PreviewVideoFragment,
        private val listener: NetworkMonitor.NetworkListener
    ) : CommonDialog.ButtonClickAdapter() {
        override fun onLeftClick() {
            // When the fragment is already detached, the left button does nothing.
            if (fragment.activity != null) {
                fragment.activity!!.finish()
            }
        }

        override fun onRightClick() {
            // Removing the listener keeps later network changes from asking for the mobile data
            // dialog again.
            NetworkMonitor.removeListener(listener)
            fragment.trialLessonModel.pause()
            dialog.dismiss()
        }
    }

    /**
     * A single shared instance serves as the error overlay's click listener. The private
     * constructor keeps other instances from being created.
     */
    private class NoOpClickListener private constructor() : View.OnClickListener {
        override fun onClick(v: View) {
        }

        companion object {
            val instance: NoOpClickListener = NoOpClickListener()
        }
    }
}
