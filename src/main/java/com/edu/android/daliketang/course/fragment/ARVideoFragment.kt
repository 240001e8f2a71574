/*
 * Plays a list of videos, whose ids come from the hosting activity's intent extra, one after
 * another on a TextureView. Each video gets a fresh TtVideoPlayer wrapped in a CoursePlayer and a
 * TrialLessonModel. The handle* methods then re-attach the UI to the new model through its
 * LiveData observers and view listeners. The model's playerControllerVisible drives a fading
 * controller panel, and createTimerJob sets a 3-second timer that asks the model to hide it again.
 * When a video completes, an overlay offers the next video, or a restart from the first one after
 * the last.
 */
package com.edu.android.daliketang.course.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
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
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.common.player.TtVideoPlayer
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.PlayerGestureTipView
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.player.CoursePlayer
import com.edu.android.daliketang.course.viewmodel.TrialLessonModel
import com.edu.android.utils.ResourceUtils
import com.ss.ttvideoengine.Resolution
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlinx.android.synthetic.main.course_fragmemt_ar_video.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ARVideoFragment : BaseFragment() {
    /**
     * Last surface reported available by the TextureView. Each new model created in
     * setTrialLessonModel is bound to it at once, and it is cleared when that same surface is
     * destroyed.
     */
    private var mSurface: SurfaceTexture? = null
    /**
     * The single pending auto-hide job. createTimerJob replaces it, and dragging the seek bar or
     * hiding the controller cancels it.
     */
    private var timerJob: Job? = null
    /**
     * Runs on the main thread, so the delayed hide calls the model from the UI thread.
     * SupervisorJob keeps one failed child from cancelling the scope, which is cancelled only in
     * onDestroy.
     */
    private val coroutineWork = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var trialLessonModel: TrialLessonModel? = null
    private var exitDialog: CommonDialog? = null
    /**
     * Written in onStop from the model's buffering value and read back in onStart.
     */
    private var exitIsPause = false
    private lateinit var videoList: ArrayList<VideoResource>
    /**
     * Index of the next video to start, not of the one playing, because playNextVideo
     * post-increments it.
     */
    private var currentIndex = 0
    private var playerControllAnim: AlphaAnimation? = null
    /**
     * Set while a fade-in runs so a second show request is ignored; isHideAnimation does the same
     * for fade-outs.
     */
    private var isShowAnimation = false
    private var isHideAnimation = false
    private lateinit var mRootView: View
    private var isNetworkChangedShow  = false

    override fun initData(savedInstanceState: Bundle?) {
        // Playback starts only when the extra is present. Without it videoList is never
        // initialized and no video is started.
        activity?.intent?.getStringArrayListExtra("vid_list")?.let {
            videoList = mapVideoData(it)
            playNextVideo()
        }
    }


    override fun initView() {
        arvdBack.setOnClickListener {
            activity?.onBackPressed()
        }
        //加载下一个视频
        arvdNextVideo.setOnClickListener {
            //非最后一个视频
            if (!isFinishPlay()) {
                TeaEventSender.sendEvent("argift_landingpage_click",
                        hashMapOf<String, Any>("button_name" to "继续探索"))
            } else {
                TeaEventSender.sendEvent("argift_landingpage_click",
                        hashMapOf<String, Any>("button_name" to "再看一遍"))
                // Wrapping back to 0 makes the playNextVideo call below start the first video
                // again.
                currentIndex = 0
            }
            playNextVideo()
        }
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the player views underneath. The error layout uses the same approach.
        arvdNextVideoLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {}

        })
        arvdErrorLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {}
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // With a null parent, the root layout params from XML are not applied during inflation.
        mRootView = inflater.inflate(R.layout.course_fragmemt_ar_video, null, false)
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any running controller fade when the views are torn down.
        playerControllAnim?.cancel()
    }

    /**
     * Map VideoResource
     */
    private fun mapVideoData(vidList: ArrayList<String>): ArrayList<VideoResource> {
        // Each id becomes a VideoResource carrying only that id and the fixed name "Video", in the
        // same order as the extra.
        return ArrayList<VideoResource>().apply {
            for(vid in vidList) {
                add(VideoResource().apply {
                    setvId(vid)
                    name = "Video"
                })
            }
        }
    }
    /**
     * 播放下一个视频
     */
    private fun playNextVideo() {
        // Past the end this does nothing and leaves currentIndex unchanged. For example, with two
        // ids a third call returns here.
        if (currentIndex == videoList.size) {
            return
        }
        arvdNextVideoLayout.visibility = View.GONE
        arvdSeekBar.progress = 0
        arvdCurrentPosTv.text = "00:00"
        // Starts the video at currentIndex, then advances it. After the second of three videos
        // starts, currentIndex is 2.
        setTrialLessonModel(videoList[currentIndex++])
    }

    /**
     * Create the player and model for the given video and bind the views to it
     */
    private fun setTrialLessonModel(videoResource: VideoResource) {

        // The previous model is cleared before being replaced. Observers attached to its LiveData
        // stay on that old model and are not moved to the new one.
        trialLessonModel?.onCleared()
        trialLessonModel = null
        val player = TtVideoPlayer(BaseApplication.getInst()).apply {
            // The singleton map is copied into the mutable HashMap that setResolutionMap takes,
            // and maps the "720p" label to Resolution.SuperHigh.
            setResolutionMap(HashMap<String, Resolution>(Collections.singletonMap("720p", Resolution.SuperHigh)))
        }
        trialLessonModel = TrialLessonModel(videoResource, 0,
                CoursePlayer(BaseApplication.getInst(), player)).apply {
            // If a surface already exists, for every video after the first or when the surface
            // appeared before the data, it is bound now. Otherwise onSurfaceTextureAvailable binds
            // it later.
            mSurface?.let {
                bindSurfaceTexture(it)
            }

            // Once prepared, the model's pause() is called and the pause icon is shown.
            prepared.observe(this@ARVideoFragment, Observer {
                if (it) {
                    trialLessonModel?.pause()
                    arvdPlayIv.setImageResource(R.drawable.ic_pause)
                }
            })
            // On completion the next-video overlay appears and the controller is hidden. The label
            // depends on whether the video that just ended was the last one started.
            completed.observe(this@ARVideoFragment, Observer {
                if (it == true) {
                    //显示下一个视频布局
                    arvdNextVideoLayout.visibility = View.VISIBLE
                    //隐藏播放控件
                    trialLessonModel?.hidePlayerController()
                    //最后一个视频
                    if (isFinishPlay()) {
                        arvdNextText.text = "再看一遍"
                        arvdNextImg.visibility = View.GONE
                    } else {
                        arvdNextText.text = "继续探索"
                        arvdNextImg.visibility = View.VISIBLE
                    }
                }
            })
        }
        // These must run after trialLessonModel is assigned, since each one reads it. They observe
        // the new model's LiveData and replace the view listeners, so state such as the seek-done
        // flag starts fresh for every video.
        handleTexture()
        handlePlay()
        handleCurPosition()
        handleDuration()
        handleSeekBarAndTipView()
        handleError()
        handleLoading()
        handlePlayerControllerVisibility()
    }

    /**
     * Ask whether to keep playing over the mobile network
     */
    @Deprecated("Not in use")
    private fun network4GDialog(networkListener: NetworkMonitor.NetworkListener) {
        // Only the first call builds the non-cancelable dialog. Later calls only show a toast
        // about mobile data use.
        if (isNetworkChangedShow) {
            ToastUtils.showToast(BaseApplication.getInst(), "当前正在使用移动数据播放，请注意流量")
        } else {
            isNetworkChangedShow = true
            trialLessonModel?.play()
            exitDialog = CommonDialog().apply {
                isCancelable = false
                setTitle("正在使用移动网络，是否继续播放？")
                setLeftBtnText("暂不播放")
                setRightBtnText("继续播放")
                setOnClickAdapter(object: CommonDialog.ButtonClickAdapter() {
                    override fun onLeftClick() {
                        activity?.finish()
                    }
                    override fun onRightClick() {
                        NetworkMonitor.removeListener(networkListener)
                        playNextVideo()
                        dismiss()
                    }
                })
            }
            exitDialog?.show(childFragmentManager)
        }
    }
    /**
     * Handle textureView & surfaceTexture
     */
    private fun handleTexture() {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) { }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {	}
            // Returning true lets TextureView release the SurfaceTexture. The stored reference is
            // dropped so the next available surface is bound again.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The identity check keeps the destruction of an older surface from clearing a
                // newer one that is still in use.
                if (mSurface === surface) {
                    mSurface = null
                }
                return true
            }
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // A model is bound here only when no surface was tracked yet. When one was,
                // setTrialLessonModel already bound the current model.
                if (mSurface == null) {
                    trialLessonModel?.bindSurfaceTexture(surface)
                }
                mSurface = surface
            }
        }
    }

    /**
     * Handle play button
     */
    private fun handlePlay() {
        // Every buffering emission hides a visible error layout and recreates the play button
        // listener with that emitted value. A tap therefore passes the latest value to
        // onClickPlay.
        trialLessonModel?.buffering?.observe(this@ARVideoFragment, Observer { isPlaying ->
            if (arvdErrorLayout.visibility == View.VISIBLE) {
                arvdErrorLayout.visibility = View.GONE
            }
            arvdPlayIv.setOnClickListener {
                onClickPlay(isPlaying)
            }
        })
    }

    /**
     * Handle current position
     */
    private fun handleCurPosition() {
        trialLessonModel?.currentTime?.observe(this@ARVideoFragment, Observer {
            arvdCurrentPosTv.text = it
        })
    }

    /**
     * Handle duration
     */
    private fun handleDuration() {
        trialLessonModel?.durationText?.observe(this@ARVideoFragment, Observer {
            arvdDurationTv.text = it
        })
    }

    /**
     * Handle seekbar & playerTipView
     */
    private fun handleSeekBarAndTipView() {
        val seekBar = arvdSeekBar
        val playerTipView: PlayerGestureTipView = arvdPlayerTipView
        playerTipView.hideTips()
        //set callback
        playerTipView.callback = object : PlayerGestureTipView.SeekCallback {
            override fun onSeekStart() {
                trialLessonModel?.beginSeeking()
                playerTipView.showTips()
            }
            override fun onSeekProgress(pos: Int) {
                trialLessonModel?.seekTo(pos)
            }

            override fun onSeekFinished(pos: Int) {
                trialLessonModel?.stopSeeking(pos)
                playerTipView.hideTips()
            }
            override fun onSingleTap(e: MotionEvent) {
                changePlayView()
            }
            override fun onDoubleTap2(e: MotionEvent) {
                // A double tap uses the current buffering value and falls back to false when the
                // model or the value is null.
                onClickPlay(trialLessonModel?.buffering?.value ?: false)
            }
            override fun getCurrentProgress(): Int {
                return seekBar.progress
            }
        }
        //添加seekbar滑动监听事件
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            /**
             * When the progress value has changed
             * @param seekBar SeekBar
             * @param progress Int
             * @param fromUser Boolean
             */
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // After a drag has ended, seekBarSeekDone blocks further user progress events from
                // seeking. Reaching max finishes the seek right away instead of calling seekTo.
                if (fromUser && !seekBarSeekDone) {
                    if (progress == seekBar.max) {
                        onProgressStopped()
                        return
                    }
                    trialLessonModel?.showPlayerController(false)
                    trialLessonModel?.showTitleBar(false)
                    trialLessonModel?.seekTo(progress)
                    //变大
                    seekBar.thumbOffset = ResourceUtils.dpToPx(12F)
                    seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.teach_bg_playback_seekbar_thumb_pressed)
                }
            }
            /**
             * When dragging starts
             * @param seekBar SeekBar
             */
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Cancelling the auto-hide timer keeps the controller visible for the whole drag.
                timerJob?.cancel()
                timerJob = null
                //设置seek未完成
                seekBarSeekDone = false
                trialLessonModel?.beginSeeking()
                //开始seek,设置seek显示
                playerTipView.showTips()
            }
            /**
             * When dragging stops
             * @param seekBar SeekBar
             */
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onProgressStopped()
            }

            // This flag is a field of the listener object. Because a new listener is installed for
            // each video, it starts at false every time.
            private var seekBarSeekDone = false
            private fun onProgressStopped() {
                //标记化seek完成
                seekBarSeekDone = true
                trialLessonModel?.stopSeeking(seekBar.progress)
                playerTipView.hideTips()
                //变小
                if (seekBar.progress < seekBar.max) {
                    onClickPlay(false, false)
                }
                seekBar.thumbOffset = 0
                seekBar.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.teach_bg_playback_seekbar_thumb)
                createTimerJob()
            }
        })
        //观察进度条变化，并更新seekbar显示
        trialLessonModel?.progress?.observe(this, Observer {
            // A null progress or duration is treated as 0, so seek bar max is 0 until the model
            // reports a duration.
            seekBar.progress = it ?: 0
        })
        trialLessonModel?.duration?.observe(this, Observer {
            seekBar.max = it ?: 0
            playerTipView.setDuration(it ?: 0)
        })
        trialLessonModel?.seekPosition?.observe(this@ARVideoFragment, Observer {
            playerTipView.setProgress(it ?: 0)
        })
        // One span instance is created per video binding and reused for every seek tip.
        val span = ForegroundColorSpan(this@ARVideoFragment.resources.getColor(R.color.white_50))
        trialLessonModel?.seekTip?.observe(this@ARVideoFragment, Observer {
            val (progress, duration) = it
            val progressText = this@ARVideoFragment.resources.
            getString(R.string.teach_seek_progress_text, progress, duration)
            val spannableString = SpannableString(progressText)
            // For a tip such as "01:20/05:00", the span colors "/05:00", from the last slash to
            // the end.
            val pos = progressText.lastIndexOf('/')
            spannableString.setSpan(span, pos, progressText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            playerTipView.setProgressTipText(spannableString)
        })
    }

    /**
     * A true flag shows ic_play and calls play(), and a false flag shows ic_pause and calls
     * pause(). After completion neither runs, though the auto-hide timer is still restarted unless
     * timer is false.
     */
    private fun onClickPlay(isPlaying: Boolean, timer: Boolean = true) {
        if (timer) {
            createTimerJob()
        }
        if (isPlaying && trialLessonModel?.completed?.value != true) {
            arvdPlayIv.setImageResource(R.drawable.ic_play)
            trialLessonModel?.play()
        } else if (trialLessonModel?.completed?.value != true) {
            arvdPlayIv.setImageResource(R.drawable.ic_pause)
            trialLessonModel?.pause()
        }
    }


    /**
     * Handle error
     */
    private fun handleError() {
        arvdErrorLayout.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) { }
        })
        arvdErrorRetryTv.setOnClickListener {
            // Retry hides the retry text and calls the model's pause().
            arvdErrorRetryTv.visibility = View.GONE
            trialLessonModel?.pause()
        }
        trialLessonModel?.error?.observe(this, Observer {
            // Both branches show the error layout and its retry text, so connectivity does not
            // change the result.
            if (!NetworkMonitor.isConnected()) {
                arvdErrorLayout.visibility = View.VISIBLE
                arvdErrorRetryTv.visibility = View.VISIBLE
            } else {
                arvdErrorLayout.visibility = View.VISIBLE
                arvdErrorRetryTv.visibility = View.VISIBLE
            }

        })
    }

    /**
     * Handle the loading bar
     */
    private fun handleLoading() {
        // Both loading and playing write the same loading-view visibility, so whichever emits last
        // decides it.
        trialLessonModel?.loading?.observe(this, Observer {
            arvdLoadingView.visibility = if (it) View.VISIBLE else View.GONE
        })
        trialLessonModel?.playing?.observe(this, Observer {
            arvdLoadingView.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    /**
     * Handle view visibility
     */
    private fun handlePlayerControllerVisibility() {
        // This acts only when the requested state differs from the layout's visibility. Showing
        // sets VISIBLE, starts the auto-hide timer and fades in. Hiding sets GONE, cancels the
        // timer and fades out.
        trialLessonModel?.playerControllerVisible?.observe(this, Observer {
            //显示播放控件
            if (it && (arvdPlayLayout.visibility == View.GONE
                            || arvdPlayLayout.visibility == View.INVISIBLE)) {
                changePlayView(false)
                showPlayerControllerView(arvdPlayLayout)
            } else if (!it &&
                    arvdPlayLayout.visibility == View.VISIBLE) {
                changePlayView(true)
                hidePlayerControllerView(arvdPlayLayout)
            }
        })
    }
    /**
     * Show playerController view
     * @param view View
     */
    private fun showPlayerControllerView(view: View) {
        //如果正在显示则不执行
        if (isShowAnimation) return
        //创建一个简单的透明度变化
        playerControllAnim = AlphaAnimation(0f, 1f)
        //设置持续的时间
        playerControllAnim?.duration = 400L
        // The fade-in lasts 400 ms, and isShowAnimation stays true from its start until its end.
        playerControllAnim?.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) { }
            //动画开始的时候才显示
            override fun onAnimationStart(animation: Animation) {
                isShowAnimation = true
                view.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
                isShowAnimation = false
            }
        })
        //执行动画
        view.startAnimation(playerControllAnim)
    }
    /**
     * Hide playerController view
     * @param view View
     */
    private fun hidePlayerControllerView(view: View) {
        if (isHideAnimation) return
        // The fade-out lasts 400 ms. Its start makes the view VISIBLE again, because
        // changePlayView(true) already set it GONE, so the fade can be seen. Its end sets GONE and
        // clears the guard.
        playerControllAnim = AlphaAnimation(1f, 0f)
        playerControllAnim?.duration = 400L
        playerControllAnim?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) { }
            //动画开始的时候才显示
            override fun onAnimationStart(animation: Animation) {
                isHideAnimation = true
                view.visibility = View.VISIBLE
            }
            //动画结束隐藏播放控件
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
                isHideAnimation = false
            }
        })
        //执行动画
        view.startAnimation(playerControllAnim)
    }
    /**
     * Change playview
     */
    private fun changePlayView() {
        //是否添加到父视图
        if (!this.isAdded || arvdLoadingView == null) {
            // Returns when the fragment is detached or the synthetic view lookup gives null, so no
            // view or model is touched.
            return
        }
        //播放完成不做操作
        if (trialLessonModel?.completed?.value == true ||
            arvdLoadingView.visibility == View.VISIBLE) {     //loading图标显示不做操作
            return
        }
        // This toggles through the model rather than the view, and the playerControllerVisible
        // observer then performs the actual show or hide.
        if (trialLessonModel?.playerControllerVisible?.value == true) {
            trialLessonModel?.hidePlayerController()
        } else {
            trialLessonModel?.showPlayerController(false)
        }
    }

    /**
     * Visibility and timer are changed together: hiding cancels the pending auto-hide, and showing
     * restarts it.
     */
    private fun changePlayView(hide: Boolean) {
        if (hide) {
            arvdPlayLayout.visibility = View.GONE
            timerJob?.cancel()
            timerJob = null
        } else {
            arvdPlayLayout.visibility = View.VISIBLE
            createTimerJob()
        }
    }
    /**
     * Check if video ended
     */
    private fun isFinishPlay(): Boolean {
        // This is true once the last video has been started, because currentIndex was
        // post-incremented. For example, with 3 ids it becomes true when the third starts and
        // currentIndex is 3. An empty list never counts as finished.
        return videoList.size == currentIndex && videoList.size > 0
    }

    /**
     * Create the timer task, hide playerController view after 3 seconds
     */
    private fun createTimerJob() {
        // Cancelling first keeps only one timer alive. Each call pushes the hide 3000 ms past the
        // latest interaction.
        timerJob?.cancel()
        timerJob = coroutineWork.launch {
            delay(3000L)
            trialLessonModel?.hidePlayerController()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        trialLessonModel?.onCleared()
        coroutineWork.cancel()
    }
    /**
     * The buffering value is recorded for onStart. The model's play() is then called unless the
     * video has completed.
     */
    override fun onStop() {
        super.onStop()
        exitIsPause = trialLessonModel?.buffering?.value == true
        if (trialLessonModel?.completed?.value != true) {
            trialLessonModel?.play()
        }
    }
    override fun onStart() {
        super.onStart()
        // pause() is called again only if buffering was true when the fragment stopped and the
        // video has not completed since.
        if (exitIsPause && trialLessonModel?.completed?.value != true) {
            trialLessonModel?.pause()
        }
    }
}
