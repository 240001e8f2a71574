/*
 * Shows one video homework entry in a swipeable feed: it plays that entry's video, shows its
 * author, like count and an info card, and handles like taps, pause and resume, speed changes and
 * the start-recording action. Every page shares one VideoFeedsViewModel scoped to the host
 * activity, so all pages observe the same currentVideoId, progress, playRequest and
 * collectionVideos streams. The page whose own video id equals currentVideoId starts playing from
 * the beginning, and every other page preloads its video and resets its player. The view model and
 * mVideoFeedPlayerManager are set in initData, and the callbacks and onDestroyView use them
 * afterwards, several through !!. Player events come back through the PlayListener methods here,
 * because initData registers this fragment as the play view's listener.
 */
package com.edu.android.daliketang.videohomework

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.Marker
import com.edu.android.common.helper.RetrofitNetClient
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.common.widget.VideoApiListener
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videohomework.question.viewmodel.VideoFeedsViewModel
import com.edu.android.daliketang.videohomework.utils.playLikeCardAnimation
import com.edu.android.daliketang.videohomework.utils.playLikeClickAnimation
import com.edu.android.daliketang.videohomework.utils.requestRecordPermissions
import com.edu.android.daliketang.videohomework.utils.VideoNetworkController
import com.edu.android.daliketang.videohomework.widget.VideoFeedPlayView
import com.edu.android.daliketang.videohomework.widget.callback.BriefCardListener
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.exam.api.VideoHwInfo
import com.edu.android.utils.ClickIntervalChecker
import com.ss.ttvideoengine.PreloaderVidItem
import com.ss.ttvideoengine.Resolution
import kotlinx.android.synthetic.main.fragment_video_feeds_play.*

class VideoPlayFragment : BaseFragment(), Marker, VideoFeedPlayView.PlayListener, BriefCardListener {

    // Set once this page's video has been started by the currentVideoId observer; onResume
    // restarts playback only when it is true, so a page that never played stays idle on resume.
    private var curVideoPlayed = false
    // Wraps feedPlayer and is created in initData; the !! accesses elsewhere assume initData has
    // already run.
    private var mVideoFeedPlayerManager: VideoNetworkController? = null
    // Read from the "data" argument; a null value or null video id becomes an empty string in the
    // checks, and such a page never plays.
    private var videoInfo: VideoHwInfo? = null
    private lateinit var viewModel: VideoFeedsViewModel
    private var title: String = ""
    // Makes the bottom panel visible only on the first speed update after this page becomes
    // current; the currentVideoId observer sets it back to true.
    private var firstPlay: Boolean = true

    // Read from the host activity's intent with empty-string defaults, and sent only through
    // teaParams.
    private var bankeId = ""
    private var keciId = ""
    private var examId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.fragment_video_feeds_play, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Any exception from the base class setup is reported to ExceptionMonitor and swallowed,
        // so the fragment keeps going instead of crashing.
        try {
            super.onActivityCreated(savedInstanceState)
        } catch (e: Exception) {
            ExceptionMonitor.reportException(e, "VideoPlayFragment---onActivityCreated crash")
        }
    }

    override fun goToQuestionContent() {
        // 点击查看题目
        activity?.let {
            (it as VideoHomeworkFeedsActivity).onBackPressed()
        }
    }

    override fun goToRecord(examId: String) {
        // With no current examination there is nothing to record, so the page just backs out.
        if (viewModel.currentExamination() == null) {
            activity?.let {
                (it as VideoHomeworkFeedsActivity).onBackPressed()
            }
        } else {
            // 开始录像
            val params = this.teaParams()
            params["video_homework_position"] = "portfolio"
            TeaEventSender.sendEvent("click_start_exercise", params)
            val activity: FragmentActivity = requireActivity()
            // The callback's first argument tells whether the permissions were granted; startExam
            // runs only when it is true, otherwise a toast asks for the camera and microphone
            // permissions.
            requestRecordPermissions(activity) { allow, refusePermission ->
                if (allow) {
                    viewModel.startExam()
                } else {
                    ToastUtils.showToast(requireActivity(), "需要开启相机和麦克风权限")
                }
            }
        }
    }

    override fun onComplete() {
        // 当前视频播放完毕后重新开始播放
        val vid = videoInfo?.videoId ?: ""
        // Restarts only the current page; if currentVideoId is "a", the page holding "a" loops and
        // a page holding "b" does nothing.
        if (viewModel.currentVideoId.value == vid) {
            if (vid.isNotEmpty())
                mVideoFeedPlayerManager!!.playView?.start()
        }
    }

    override fun onShowSpeedPanel() {
        TeaEventSender.sendEvent("speed_function_click", HomeworkParams.getInstance().toRequestMap())
        viewModel.togglePanel()
    }

    override fun getCurSpeed(): Float {
        // Falls back to normal speed 1.0 while progress has no value yet.
        return viewModel.progress.value ?: 1.0f
    }

    override fun onPlayResume() {
        val playView = mVideoFeedPlayerManager?.playView
        // Starts only a paused player, so a second resume does not restart a running video.
        if(playView != null && !playView.isPlaying) {
            playView.start()
            playIcon.visibility = View.GONE
        }
    }

    override fun updatePlayState(state: PlayState) {
        // The play icon is shown for the resting states COMPLETE, READY, PAUSE and STOP, and
        // hidden for every other state.
        when (state) {
            PlayState.COMPLETE,
            PlayState.READY,
            PlayState.PAUSE,
            PlayState.STOP -> {
                playIcon.visibility = View.VISIBLE
            }
            else -> {
                playIcon.visibility = View.GONE
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        val likeClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Drops taps that arrive before ClickIntervalChecker's interval has passed, so
                // rapid taps do not toggle the like twice.
                if (!ClickIntervalChecker.isIntervalElapsed())
                    return

                videoInfo?.let { info ->
                    val oldIsLiked = info.hasLiked
                    viewModel.likeOrCancel(info.vWorkId, oldIsLiked)
                    if (oldIsLiked) {
                        playLikeCardAnimation(
                            likeImg,
                            fakeLikeImg
                        )
                    } else {
                        // The like event's type is "self" when the video's author id equals the
                        // logged-in account's user id.
                        val selfLiked = (info.userId == ModuleManager.getModule(AccountDepend::class.java).userId)
                        val teaMap = HomeworkParams.getInstance().toRequestMap()
                        teaMap["type"] =  if (selfLiked) "self" else "other"
                        TeaEventSender.sendEvent("stream_like_video_click", teaMap)
                        playLikeClickAnimation(
                            likeImg,
                            fakeLikeImg
                        )
                        likeLottieAnim()
                    }
                    // With isFirst false only the like count text is rewritten from info.
                    updateLatestData()
                }

            }
        }
        // Both views get a larger touch area and share one listener, so tapping either the icon or
        // the count toggles the like.
        TouchAreaHelper.expandTouchAreaDp(likeImg)
        TouchAreaHelper.expandTouchAreaDp(likeCount)
        likeImg.setOnClickListener(likeClickListener)
        likeCount.setOnClickListener(likeClickListener)

        feedPlayer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClicked()
            }
        })
        // Long presses on the player are unhandled.
        feedPlayer.setOnLongClickListener(null)
        playIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ClickIntervalChecker.isIntervalElapsed())
                    return
                // Starts feedPlayer directly rather than going through mVideoFeedPlayerManager.
                feedPlayer.start()
                playIcon.visibility = View.GONE
            }
        })

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Scoped to the activity, so every page of the feed receives the same LiveData updates.
        viewModel = ViewModelProviders.of(requireActivity()).get(VideoFeedsViewModel::class.java)
        mVideoFeedPlayerManager = VideoNetworkController(requireContext(), feedPlayer)
        mVideoFeedPlayerManager!!.playView.setOnMyPlayListener(this)

        videoInfo = arguments?.getParcelable("data")
        title = arguments?.getString("title") ?: ""

        bankeId = activity?.intent?.getStringExtra("banke_id") ?: ""
        keciId = activity?.intent?.getStringExtra("keci_id") ?: ""
        examId = activity?.intent?.getStringExtra("exam_id") ?: ""


        // Applies each new speed to the player; after the first emission firstPlay is false, so
        // later speed changes keep the bottom panel hidden.
        viewModel.progress.observe(viewLifecycleOwner, Observer { speed ->
            val playView = mVideoFeedPlayerManager!!.playView
            playView?.let {
                it.setSpeed(speed)
                it.setBottomPanelVisible(firstPlay)
                firstPlay = false
            }
        })

        viewModel.playRequest.observe(viewLifecycleOwner, Observer { pair ->
            val vid = videoInfo?.videoId ?: ""
            // Only the current page with a non-empty id reacts: it pauses a running video through
            // onClicked, then opens the report page with pair.second as v_work_id.
            if (viewModel.currentVideoId.value == vid && vid.isNotEmpty()) {
                val playView = mVideoFeedPlayerManager!!.playView
                if (playView != null && playView.isPlaying) {
                    onClicked()
                }
                Router.buildRoute(requireContext(), "//video_homework/report")
                    .withParam("v_work_id", pair.second)
                    .open()
            }
        })

        viewModel.currentVideoId.observe(viewLifecycleOwner, Observer { vid ->
            val playView = mVideoFeedPlayerManager!!.playView
            val curVId = videoInfo?.videoId ?: ""
            if (curVId == vid && curVId.isNotEmpty()) {
                firstPlay = true
                playView.initContainer()
                playView.setVideoIdAndPreload(vid)
                if (playView.isMuted) {
                    playView.setMute(false)
                }
                // Stop comes before playing so playback begins afresh rather than continuing any
                // earlier session.
                playView.stop()
                playView.start()
                curVideoPlayed = true
                // Resetting speed to 1 also fires the progress observer, which, with firstPlay
                // just set to true, shows the bottom panel once.
                viewModel.setProgress(1f)

                // The info card is hidden when the user is viewing their own work; otherwise its
                // record button is enabled according to isHasMore.
                if (viewModel.isSelfView()) {
                    videoInfoCard.visibility = View.GONE
                } else {
                    val enable = viewModel.isHasMore()
                    videoInfoCard?.updateRecordButton(enable)
                }
                videoInfo?.vWorkId?.let {vWorkId ->
                    viewModel.playVideoWork(vWorkId)
                }
            } else {
                if (curVId.isNotEmpty()) {
                    // 切视频重新做预加载
                    val preloaderVidItem = PreloaderVidItem(curVId, Resolution.SuperHigh, 10 * 1024 * 1024.toLong(), false)
                    preloaderVidItem.mDashEnable = false
                    preloaderVidItem.mHttpsEnable = false
                    preloaderVidItem.mPriorityLevel = 0
                    preloaderVidItem.setNetworkClient(RetrofitNetClient())
                    preloaderVidItem.mApiVersion = 1
                    preloaderVidItem.mListener = VideoApiListener
                    preloaderVidItem.setCallBackListener(PreloadItemLogger)
                    playView.preload(preloaderVidItem)
                }
                // Every page that is not current resets its player and renderer, including pages
                // whose id is empty.
                playView.reset()
                playView.resetRenderer()
            }
            playIcon.visibility = View.GONE
        })

        // Registered with the fragment's own lifecycle rather than viewLifecycleOwner; each
        // emission rebinds the whole card through updateLatestData(true).
        viewModel.collectionVideos.observe(this, Observer {
            updateLatestData(true)
        })
    }

    /**
     * 更新最新的点赞信息
     */
    private fun updateLatestData(isFirst: Boolean = false) {
        videoInfo?.let { data ->
            if (isFirst) {
                // isFirst is true only when called from the collectionVideos observer, where this
                // value has just been posted.
                val collection = viewModel.collectionVideos.value!!
                val avatars = collection.map { it.avatar }
                val enable = viewModel.isHasMore()
                // 更新视频简介卡片
                videoInfoCard.bind(
                    info = data,
                    listener = this,
                    avatars,
                    enable,
                    title,
                )

                // 更新头像昵称
                userAvatar.setImageURI(data.avatar)
                userName.text = data.userName

                // 更新点赞图标
                likeImg.setImageResource(
                    if (data.hasLiked) {
                        R.drawable.ic_like_click
                    } else {
                        R.drawable.ic_like_card
                    }
                )
            }

            // 更新点赞数
            likeCount.text = if (data.likeCount == 0) {
                resources.getString(R.string.video_like_default)
            } else {
                "${data.likeCount}"
            }
        }
    }

    // The Lottie view is made visible for the animation and hidden again when it ends or is
    // cancelled.
    private fun likeLottieAnim() {
        likeLottie.visibility = View.VISIBLE
        likeLottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                likeLottie.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator?) {
                likeLottie.visibility = View.GONE
            }
        })
        likeLottie.playAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (curVideoPlayed) {
            onPlayResume()
        }
    }

    override fun onPause() {
        try {
            // Errors while pausing are swallowed, so super.onPause always runs.
            val playView = mVideoFeedPlayerManager?.playView
            if (playView != null && playView.isPlaying) {
                playView.pause()
                playIcon.visibility = View.VISIBLE
            }
        } catch(e: Exception) {

        }
        super.onPause()
    }

    private fun onClicked() {
        if (!ClickIntervalChecker.isIntervalElapsed())
            return
        val player = mVideoFeedPlayerManager?.playView
        player?.let {
            // Toggles playback; a stopped player restarts only while the play icon is visible,
            // that is, while the paused state is on screen.
            if (it.isPlaying) {
                it.pause()
                playIcon.visibility = View.VISIBLE
            } else {
                if (playIcon.visibility == View.VISIBLE) {
                    it.start()
                    playIcon.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        // The listener is detached before reset, release and resetRenderer, then the preload of
        // this page's video is cancelled and the like animations are stopped.
        mVideoFeedPlayerManager!!.playView.setOnMyPlayListener(null)
        mVideoFeedPlayerManager!!.playView.reset()
        mVideoFeedPlayerManager!!.playView.release()
        mVideoFeedPlayerManager!!.playView.resetRenderer()
        videoInfo?.let {
            mVideoFeedPlayerManager?.playView?.cancelPreload(it.videoId)
        }
        viewModel.currentVideoId.removeObservers(viewLifecycleOwner)
        likeImg?.animate()?.cancel()
        fakeLikeImg?.animate()?.cancel()
        super.onDestroyView()
    }

    private fun teaParams(): MutableMap<String, Any> {
        // Builds a new map on each call, so callers such as goToRecord can add their own keys.
        return HashMap<String, Any>().also {
            it["banke_id"] = bankeId
            it["keci_id"] = keciId
            it["homework_id"] = examId
        }
    }
}
