/*
 * Hosts the detail screen for one banke: it fetches the keci list, shows title, teacher, expiry
 * and like state, and plays the selected keci's first keshi in a VideoPlayView. loadDetail fills
 * videoInfo and the adapter, then calls playVideo, which reads the adapter's selected position,
 * sets currentKeci, configures the player and opens a WatchTracker session. Episode picks, the
 * "下一课" button, replay and retry all lead back to playVideo or the player, while syncWatchProgress
 * and the retry path refetch the list and merge watch_offset into the adapter's existing Keci
 * objects. The adapter must exist before any of this runs, and the like, share, episode and retry
 * handlers do nothing or return early until videoInfo is loaded. WatchTracker sessions are ended
 * on back, completion and episode change, and every Rx subscription is collected in disposables,
 * which onDestroy disposes.
 */
package com.edu.android.daliketang.mycourse

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.adapter.QualityDetailAdapter
import com.edu.android.daliketang.mycourse.repository.QualityClassRepository
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.repository.model.QualityVideoInfo
import com.edu.android.daliketang.mycourse.repository.model.QualityVideoListResponse
import com.edu.android.daliketang.mycourse.watchtrack.PositionProvider
import com.edu.android.daliketang.mycourse.watchtrack.WatchTracker
import com.edu.android.daliketang.mycourse.widget.PremiereControlView
import com.edu.android.daliketang.share.ShareEventReporter
import com.edu.android.daliketang.share.dialog.ShareMenuDialog
import com.edu.android.daliketang.videoplayer.control.smallvideo.VideoPlayView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.network.BaseResponse
import com.edu.android.picker.framework.util.ScreenUtils
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

@RouteUri("//course/quality/detail")
class QualityDetailActivity : BaseActivity() {
    /**
     * changeQuickRedirect is the object that every PatchProxy.proxy call in this class receives.
     */
    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * Read on first access; a missing or non-String "banke_id" extra throws
     * IllegalArgumentException at that point rather than when the activity is created.
     */
    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: throw IllegalArgumentException("banke_id is null")
    }

    /**
     * The keci the screen opens on. initViews passes it to the adapter, and loadDetail selects the
     * list entry whose keciId equals it.
     */
    private val keciId: String by lazy {
        intent?.extras?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }

    /**
     * Null until loadDetail succeeds with a non-null qualityVideoInfo; toggleLike, share,
     * playVideo and episode selection all do nothing while it is null.
     */
    private var videoInfo : QualityVideoInfo? = null

    /**
     * Set by loadDetail, playVideo and episode selection. Its keshiList is read at index 0, so
     * each keci is expected to have at least one keshi.
     */
    private var currentKeci : Keci? = null

    /**
     * Created in initViews and updated with premiere and network state alongside the player.
     */
    private var controlView: PremiereControlView? = null

    override fun onPrepare() {
        // When PatchProxy.proxy reports the call as supported, the body is skipped; every override
        // below starts with the same guard.
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10833).isSupported) {
            return
        }
        setContentView(R.layout.course_quality_detail_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 10834).isSupported) {
            return
        }
        // The orientation is requested before super.onCreate. Any value other than "landscape",
        // including a missing extra, gives portrait.
        val orientation = intent?.getStringExtra("orientation")
        if ("landscape" == orientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setLightStatusBar(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchProxy.proxy(arrayOf(newConfig), this, changeQuickRedirect, false, 10835).isSupported) {
            return
        }
        super.onConfigurationChanged(newConfig)
        // The bottom layout is hidden in landscape and shown again in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(R.id.bottomLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.bottomLayout).visibility = View.VISIBLE
        }
    }

    override fun initViews() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10836).isSupported) {
            return
        }
        // Assigns the lateinit adapter. Every later use of adapter (loadDetail, playVideo,
        // syncWatchProgress, retry) depends on this having run first.
        adapter = QualityDetailAdapter(this, keciId)
        adapter.setListener(episodeSelectListener)
        findViewById<RecyclerView>(R.id.courseListView).adapter = adapter
        findViewById<RecyclerView>(R.id.courseListView).layoutManager = LinearLayoutManager(this)

        // The like icon and the count label both toggle the like.
        findViewById<ImageView>(R.id.zanImgView).setOnClickListener {
            toggleLike()
        }
        findViewById<TextView>(R.id.zanNumView).setOnClickListener {
            toggleLike()
        }
        findViewById<TextView>(R.id.shareView).setOnClickListener {
            // Sharing does nothing until videoInfo is loaded. The same trackParams map is sent as
            // an event and also wrapped in JSON for the ShareEventReporter.
            videoInfo?.run {
                val trackParams = HashMap<String, Any>()
                trackParams["banke_id"] = bankeId
                trackParams["enter_from"] = "syk_inclass_view"
                TeaEventSender.sendEvent("share_entrance_click", trackParams)
                val menuDialog = ShareMenuDialog(
                    shareInfo, 1, ShareEventReporter(this@QualityDetailActivity, JSONObject(trackParams)),
                    "syk_inclass_view"
                )
                menuDialog.show(supportFragmentManager, "ShareMenuDialog")
            }
        }
        findViewById<TextView>(R.id.errorBtn).setOnClickListener {
            if (!NetworkUtils.b(this)) {
                com.bytedance.common.utility.n.a(this, R.string.network_unavailable)
            } else {
                loadDetail()
            }
        }
        findViewById<ImageView>(R.id.backView).setOnClickListener {
            // Empty strings are passed when no keci is loaded yet; if a keci is loaded, its
            // keshiList must not be empty.
            WatchTracker.endSession(bankeId, currentKeci?.keciId ?: "", currentKeci?.keshiList?.get(0)?.keshiId ?: "")
            finish()
        }
        findViewById<VideoPlayView>(R.id.videoPlayerView).setSuyang(true)
        controlView = PremiereControlView(this)
        // Two control layers are added: PremiereControlView, then a layer with an empty
        // FrameLayout that only forwards play-state changes to WatchTracker.
        findViewById<VideoPlayView>(R.id.videoPlayerView).addControlView(controlView!!)

        findViewById<VideoPlayView>(R.id.videoPlayerView).setOnCompleteListener(completeListener)
        findViewById<VideoPlayView>(R.id.videoPlayerView).setOnRetryListener(retryListener)
        findViewById<VideoPlayView>(R.id.videoPlayerView).addControlView(object : ControlLayer {
            // Returns a new empty FrameLayout on each call, so this layer adds nothing visible.
            override fun getView(): View  = FrameLayout(this@QualityDetailActivity)

            override fun setProgress(progress: Int) {

            }

            override fun onPlayStateChanged(playState: PlayState) {
                WatchTracker.setPlayState(playState)
            }
        })
        ScreenUtils.adaptScreen(this)
        findViewById<VideoPlayView>(R.id.videoPlayerView)?.getReplayButton()?.setOnClickListener {
            // Replay restarts the current keci at position 0. playVideo starts at 0 instead of
            // calling playFrom.
            playVideo(0, findViewById<VideoPlayView>(R.id.videoPlayerView).isCompleted)
        }
    }


    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // In the supported case the proxy's result is returned as the answer instead of running
        // the setup.
        val result = PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 10837)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Registers the network listener, resets WatchTracker and wires the player's seek and
        // scroll listeners and the position provider before the first load, so the session opened
        // by playVideo sees this state.
        NetworkMonitor.addListener(networkListener)
        WatchTracker.reset()
        findViewById<VideoPlayView>(R.id.videoPlayerView)?.setSeekTrackingListener(WatchTracker.playStateListener)
        findViewById<VideoPlayView>(R.id.videoPlayerView)?.setScrollProgressListener(WatchTracker.touchListener)
        WatchTracker.setPositionProvider(positionProvider)
        loadDetail()
        return true
    }

    /**
     * Updates isLike, likeCount and the views at once, before the request is made. The observers
     * only send a tracking event on success and log on error, so a failed request leaves the local
     * change in place.
     */
    @SuppressLint("SetTextI18n")
    private fun toggleLike() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10838).isSupported) {
            return
        }
        videoInfo?.run {
            if (isLike) {
                isLike = false
                // The count is clamped at 0, so unliking from 0 stays at 0; at 0 the label is
                // hidden.
                likeCount--
                if (likeCount <= 0) {
                    likeCount = 0
                }
                findViewById<TextView>(R.id.zanNumView).text = "$likeCount"
                findViewById<TextView>(R.id.zanNumView).setTextColor(
                    ContextCompat.getColor(
                        this@QualityDetailActivity,
                        R.color.font_color_f1
                    )
                )

                if (likeCount == 0) {
                    findViewById<TextView>(R.id.zanNumView).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.zanImgView).setImageResource(R.drawable.course_zan_normal)
                // The request runs on the io scheduler with no observeOn, so the observer's
                // callbacks also run off the main thread.
                QualityClassRepository.loadQualityClassPage(bankeId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(QualityDetailActivity.UnlikeObserver(this, this@QualityDetailActivity))
            } else {
                isLike = true
                likeCount++

                if (likeCount < 1000) {
                    // Below 1000 the new count is shown unless the label already reads "999+", in
                    // which case that text is kept. From 999, liking gives 1000, which takes the
                    // else branch and shows "999+".
                    if (findViewById<TextView>(R.id.zanNumView).text != "999+") {
                        findViewById<TextView>(R.id.zanNumView).text = "$likeCount"
                    } else {
                        findViewById<TextView>(R.id.zanNumView).text = "999+"
                    }
                } else {
                    findViewById<TextView>(R.id.zanNumView).text = "999+"
                }
                findViewById<TextView>(R.id.zanNumView).setTextColor(
                    ContextCompat.getColor(
                        this@QualityDetailActivity,
                        R.color.font_color_f8
                    )
                )
                // Liking always shows the label again, undoing the GONE set when the count reached
                // 0.
                findViewById<TextView>(R.id.zanNumView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.zanImgView).setImageResource(R.drawable.course_zan_selected)

                // The icon starts at 0.9 scale and animates back to 1.0 as a pop effect.
                findViewById<ImageView>(R.id.zanImgView).scaleX = 0.9f
                findViewById<ImageView>(R.id.zanImgView).scaleY = 0.9f
                findViewById<ImageView>(R.id.zanImgView).animate().scaleX(1.0f).scaleY(1.0f).start()
                QualityClassRepository.loadQualityClassList(bankeId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(QualityDetailActivity.LikeObserver(this, this@QualityDetailActivity))
            }
        }
    }

    /**
     * Pauses the player only if it is currently playing.
     */
    fun pauseOnStop() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10840).isSupported) {
            return
        }
        super.onStop()
        if (findViewById<VideoPlayView>(R.id.videoPlayerView)?.isPlaying() == true) {
            findViewById<VideoPlayView>(R.id.videoPlayerView)?.pause()
        }
    }

    /**
     * A nested class, so it takes the activity as an explicit argument; it reads the activity's
     * private bankeId and adds its subscription to the activity's disposables.
     */
    class UnlikeObserver(private val info: QualityVideoInfo, private val activity: QualityDetailActivity) :
        SingleObserver<BaseResponse> {

        override fun onSubscribe(d: Disposable) {
            activity.disposables.add(d)
        }

        /**
         * Sends the "unlike" tracking event, built from the QualityVideoInfo captured when the
         * like was toggled.
         */
        override fun onSuccess(t: BaseResponse) {
            val trackParams: MutableMap<String, Any> = HashMap()
            trackParams["banke_name"] = info.bankeName
            trackParams["banke_id"] = activity.bankeId
            trackParams["category"] = "unlike"
            TeaEventSender.sendEvent("syk_like_button_click", trackParams)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Same structure as UnlikeObserver, but sends category "like".
     */
    class LikeObserver(private val info: QualityVideoInfo, private val activity: QualityDetailActivity) :
        SingleObserver<BaseResponse> {

        override fun onSubscribe(d: Disposable) {
            activity.disposables.add(d)
        }

        override fun onSuccess(t: BaseResponse) {
            val trackParams: MutableMap<String, Any> = HashMap()
            trackParams["banke_name"] = info.bankeName
            trackParams["banke_id"] = activity.bankeId
            trackParams["category"] = "like"
            TeaEventSender.sendEvent("syk_like_button_click", trackParams)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10841).isSupported) {
            return
        }
        super.onResume()
        // Playback restarts only when the player is in PAUSE and the current keci's
        // videoClassStatus is 3; otherwise a paused player stays paused.
        if (findViewById<VideoPlayView>(R.id.videoPlayerView)?.playState == PlayState.PAUSE){
            if (currentKeci?.videoClassStatusDesc?.videoClassStatus == 3){
                findViewById<VideoPlayView>(R.id.videoPlayerView)?.start()
            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10842).isSupported) {
            return
        }
        // Removes the network listener, resets and releases the player, clears WatchTracker's
        // position provider and disposes every subscription, so pending Rx callbacks are dropped.
        super.onDestroy()
        NetworkMonitor.removeListener(networkListener)
        findViewById<VideoPlayView>(R.id.videoPlayerView)?.reset()

        findViewById<VideoPlayView>(R.id.videoPlayerView)?.release()
        WatchTracker.setPositionProvider(null)
        // CompositeDisposable is disposed once; later adds to a disposed composite are disposed
        // immediately.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10843).isSupported) {
            return
        }
        // Ends the WatchTracker session before normal back handling, with the same empty-string
        // fallbacks as the back button.
        WatchTracker.endSession(bankeId, currentKeci?.keciId ?: "", currentKeci?.keshiList?.get(0)?.keshiId ?: "")
        super.onBackPressed()
    }

    private fun loadDetail() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10844).isSupported) {
            return
        }
        // Shows the loading state first. The error button calls this again after a failure.
        findViewById<Group>(R.id.errorGroup).visibility = View.GONE
        findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
        QualityClassRepository.getQualityVideoList2(bankeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<QualityVideoListResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                @SuppressLint("SetTextI18n", "SimpleDateFormat")
                override fun onSuccess(t: QualityVideoListResponse) {
                    // A response can arrive after the activity is destroyed, so no views are
                    // touched then.
                    if (isDestroyed) {
                        return
                    }
                    findViewById<Group>(R.id.errorGroup).visibility = View.GONE
                    findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                    t.qualityVideoInfo?.run {
                        // If keciList is null or empty, videoInfo is still stored but nothing is
                        // shown or played, and the loading view stays hidden.
                        videoInfo = this
                        val keciList = keciList
                        if (!keciList.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.bankeTitleView).text = bankeName
                            findViewById<TextView>(R.id.teacherView).text = "授课老师：${teacherName}"
                            // expireTime is in seconds and is multiplied by 1000 to give the
                            // milliseconds Date expects; 86400 gives one day past the epoch.
                            val sf = SimpleDateFormat("yyyy年MM月dd日")
                            val d1 = Date(expireTime * 1000L)
                            findViewById<TextView>(R.id.dateView).text = "有效期至：${sf.format(d1)}"

                            // Counts of 1000 or more are capped to "999+"; for example, 1000 and
                            // 12000 both show "999+".
                            if (likeCount >= 1000) {
                                findViewById<TextView>(R.id.zanNumView).text = "999+"
                            } else {
                                findViewById<TextView>(R.id.zanNumView).text = "$likeCount"
                            }
                            if (isLike) {
                                findViewById<ImageView>(R.id.zanImgView).setImageResource(R.drawable.course_zan_selected)
                                findViewById<TextView>(R.id.zanNumView).setTextColor(
                                    ContextCompat.getColor(
                                        this@QualityDetailActivity,
                                        R.color.font_color_f8
                                    )
                                )
                            } else  {
                                findViewById<ImageView>(R.id.zanImgView).setImageResource(R.drawable.course_zan_normal)
                                findViewById<TextView>(R.id.zanNumView).setTextColor(
                                    ContextCompat.getColor(
                                        this@QualityDetailActivity,
                                        R.color.font_color_f1
                                    )
                                )
                            }


                            // A count of 0 hides the label entirely.
                            if (likeCount == 0) {
                                findViewById<TextView>(R.id.zanNumView).visibility = View.GONE
                            }

                            // Selects the entry whose keciId matches the intent's keciId. If none
                            // matches, the adapter keeps whatever position it already had.
                            keciList.forEachIndexed { index, keci ->
                                if (keci.keciId == keciId) {
                                    adapter.setSelectedPosition(index)
                                }
                            }
                            adapter.setKeciList(keciList)
                            // Indexing can throw if the selected position is outside the list; the
                            // error is only logged, so nothing plays.
                            try {
                                currentKeci = keciList[adapter.getSelectedPosition()]
                                currentKeci?.run {
                                    // Starts at the server's watch_offset and asks for fullscreen
                                    // on this first play.
                                    playVideo(watch_offset, true)
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (isDestroyed) {
                        return
                    }
                    e.printStackTrace()
                    // Shows the error group, whose button retries loadDetail.
                    findViewById<Group>(R.id.errorGroup).visibility = View.VISIBLE
                    findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                }

            })
    }

    /**
     * Refreshes progress without rebuilding the list. The merge only happens when the fresh list
     * is non-empty and has the same size as the adapter's list, since entries are matched by
     * index.
     */
    private fun syncWatchProgress() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10845).isSupported) {
            return
        }
        if (!NetworkUtils.b(this)) {
            com.bytedance.common.utility.n.a(this, R.string.network_unavailable)
            return
        }
        // The call is asynchronous, so callers that call playVideo right after this still use the
        // old cached watch_offset.
        QualityClassRepository.getQualityVideoList2(bankeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<QualityVideoListResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                @SuppressLint("SetTextI18n", "SimpleDateFormat")
                override fun onSuccess(t: QualityVideoListResponse) {
                    if (isDestroyed) {
                        return
                    }
                    t.qualityVideoInfo?.run {
                        val keciList = keciList
                        if (keciList != null && keciList.size == adapter.keciList.size && keciList.isNotEmpty()) {
                            keciList.forEachIndexed { index, keci ->
                                with(adapter.keciList.get(index)) {
                                    // watch_offset is always copied; the row is redrawn only when
                                    // the status descriptor differs.
                                    watch_offset = keci.watch_offset
                                    if (videoClassStatusDesc != keci.videoClassStatusDesc) {
                                        videoClassStatusDesc = keci.videoClassStatusDesc
                                        adapter.notifyItemChanged(index)
                                    }
                                }
                            }
                        }
                    }
                }

                // Failures are only logged, and no isDestroyed check is needed because nothing is
                // touched.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Plays the first keshi of the adapter's selected keci. A seekPosition of 0 starts the player
     * from its start position, otherwise playback starts at seekPosition. Fullscreen is entered only
     * when requested and the player isn't completed.
     */
    private fun playVideo(seekPosition: Int, shouldEnterFullScreen: Boolean) {
        // Any failed precondition (destroyed, no player, no videoInfo, empty keciList) returns
        // without changing currentKeci or the player.
        if (PatchProxy.proxy(arrayOf(seekPosition, shouldEnterFullScreen), this, changeQuickRedirect, false, 10846).isSupported) {
            return
        }
        if (isDestroyed) {
            return
        }
        if (findViewById<VideoPlayView>(R.id.videoPlayerView) == null) {
            return
        }
        if (videoInfo == null) {
            return
        }
        val keciList = videoInfo?.keciList
        if (keciList.isNullOrEmpty()) {
            return
        }

        // The keci comes from the adapter's selection, not from currentKeci, so callers must
        // update the adapter selection before calling.
        val selectedPosition = adapter.getSelectedPosition()
        currentKeci = keciList.get(selectedPosition)

        currentKeci?.run {
            // Throws IndexOutOfBoundsException if this keci has no keshi.
            val keshi = keshiList[0]
            val title = keciName
            findViewById<VideoPlayView>(R.id.videoPlayerView).setTitle(title)
            val coverUrl = keshi.coverUrl
            findViewById<VideoPlayView>(R.id.videoPlayerView).setCoverData(coverUrl)
            findViewById<VideoPlayView>(R.id.videoPlayerView).setCoverVisibility(View.VISIBLE)
            // 播放完成页的“下一课”按钮
            if (selectedPosition + 1 < keciList.size && keciList[selectedPosition + 1].keciOpenStatus == 3 ) {
                // The button is shown only if a next keci exists and its keciOpenStatus is 3. With
                // four keci and index 2 selected, index 3 is checked; with index 3 selected, 4 < 4
                // fails and the button is hidden.
                findViewById<VideoPlayView>(R.id.videoPlayerView).getCompleteRightBtn()?.run {
                    visibility = View.VISIBLE
                    text = "下一课"
                    setOnClickListener {
                        // Clicks inside ClickIntervalChecker's interval are ignored.
                        if (!ClickIntervalChecker.isIntervalElapsed()){
                            return@setOnClickListener
                        }
                        // The tracking event names the keshi captured by this playVideo call, the
                        // one that just ended, not the next one.
                        videoInfo?.run {
                            val trackParams: MutableMap<String, Any> = HashMap()
                            trackParams["banke_name"] = bankeName
                            trackParams["banke_id"] = bankeId
                            trackParams["episode_id"] = keshi.keshiId
                            trackParams["episode_name"] = keshi.keshiName
                            trackParams["position"] = "next_keshi_click"
                            TeaEventSender.sendEvent("syk_change_episode_click", trackParams)
                        }

                        // selectedPosition is captured from this call, so the step is always to
                        // the keci after the one this call played.
                        adapter.setSelectedPosition(selectedPosition+1)
                        adapter.notifyDataSetChanged()
                        syncWatchProgress()
                        // Uses the next keci's cached watch_offset; fullscreen is requested only
                        // if the player has completed.
                        playVideo(adapter.keciList[selectedPosition+1].watch_offset, findViewById<VideoPlayView>(R.id.videoPlayerView).isCompleted)
                    }
                }


            } else {
                // Hides the button so a stale listener from a previous keci can't be used.
                findViewById<VideoPlayView>(R.id.videoPlayerView).getCompleteRightBtn()?.visibility = View.GONE
            }
            // The return inside this inline run exits playVideo entirely, so an empty videoModel
            // shows a toast and skips everything below, including the session start.
            val videoModel = keshi.videoModel.run {
                if (com.ss.ugc.effectplatform.util.StringChecks.isNullOrEmpty(this)){
                    com.bytedance.common.utility.n.a(BaseApplication.getInstance(), "有效期已结束，不可观看")
                    return
                } else  {
                    // The keshi's videoModel string is parsed as JSON into a VideoRef and wrapped
                    // in a VideoModel; malformed JSON throws JSONException here.
                    val videoRef = VideoRef()
                    videoRef.extractFields(JSONObject(keshi.videoModel))
                    VideoModel().apply {
                        setVideoRef(videoRef)
                    }
                }

            }
            findViewById<VideoPlayView>(R.id.videoPlayerView).setVideoModel(videoModel)

            // On a connected non-WiFi network, playback waits for the dialog; with no connection
            // or on WiFi it continues directly below.
            if (NetworkMonitor.isConnected()) {
                val networkType = NetworkMonitor.getNetworkType()
                if (!networkType.isWifi) {
                    var dialog = CommonDialog()
                    dialog.setDialogType(2)
                        .setTitle("正在非WiFi网络，是否继续播放")
                        .setLeftBtnText("暂不播放")
                        .setRightBtnText("继续播放")
                        .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                            // Declining only closes the dialog: the player keeps the new model and
                            // cover but isn't started and no session is opened.
                            override fun onLeftClick() {
                                dialog.dismissAllowingStateLoss()
                            }

                            // Runs the same premiere, start, fullscreen and session steps as the
                            // direct path below, after showing a mobile-data notice.
                            override fun onRightClick() {
                                com.bytedance.common.utility.n.a(BaseApplication.getInstance(), "当前正在使用移动数据播放，请注意流量")
                                dialog.dismissAllowingStateLoss()
                                if (currentKeci?.videoClassStatusDesc == null) {
                                    return
                                }
                                if (currentKeci?.videoClassStatusDesc?.videoClassStatus == 3){
                                    findViewById<VideoPlayView>(R.id.videoPlayerView).setPremiereStatus(true)
                                    controlView?.premiereStatus = true
                                } else {
                                    findViewById<VideoPlayView>(R.id.videoPlayerView).setPremiereStatus(false)
                                    controlView?.premiereStatus = false
                                }

                                if (seekPosition == 0) {
                                    findViewById<VideoPlayView>(R.id.videoPlayerView).start()
                                } else {
                                    findViewById<VideoPlayView>(R.id.videoPlayerView).playFrom(seekPosition)
                                }
                                if (shouldEnterFullScreen && !findViewById<VideoPlayView>(R.id.videoPlayerView).isCompleted) {
                                    findViewById<VideoPlayView>(R.id.videoPlayerView).enterFullScreen()
                                }
                                WatchTracker.startSession(bankeId, currentKeci!!.keciId, currentKeci!!.keshiList[0].keshiId, seekPosition)
                            }

                        }).show(supportFragmentManager)
                    // Returns so the direct playback below doesn't also run while the dialog is
                    // open.
                    return
                }
            }

            // Without a status descriptor the player is left loaded but not started, and no
            // session is opened.
            if (currentKeci?.videoClassStatusDesc == null) {
                return
            }
            // Status 3 puts both the player and the control view into premiere mode; any other
            // status turns it off.
            if (currentKeci?.videoClassStatusDesc?.videoClassStatus == 3){
                findViewById<VideoPlayView>(R.id.videoPlayerView).setPremiereStatus(true)
                controlView?.premiereStatus = true
            } else {
                findViewById<VideoPlayView>(R.id.videoPlayerView).setPremiereStatus(false)
                controlView?.premiereStatus = false
            }

            // A position of 0 calls start(); any other value seeks with playFrom, for example 120
            // calls playFrom(120).
            if (seekPosition == 0) {
                findViewById<VideoPlayView>(R.id.videoPlayerView).start()
            } else {
                findViewById<VideoPlayView>(R.id.videoPlayerView).playFrom(seekPosition)
            }
            if (shouldEnterFullScreen && !findViewById<VideoPlayView>(R.id.videoPlayerView).isCompleted) {
                findViewById<VideoPlayView>(R.id.videoPlayerView).enterFullScreen()
            }


            // The session is opened at seekPosition even when fullscreen wasn't entered.
            WatchTracker.startSession(bankeId, currentKeci!!.keciId, currentKeci!!.keshiList[0].keshiId, seekPosition)
        }
    }

    /**
     * Reports the player's position to WatchTracker, returning 0 when the player view is missing
     * or the position is negative.
     */
    private val positionProvider = object : PositionProvider {
        override fun getPosition(): Int {
            val sec = findViewById<VideoPlayView>(R.id.videoPlayerView)?.getCurrentPosition()?:0
            return if (sec >= 0) sec else 0
        }
    }

    /**
     * Ends the previous session before switching. Because playVideo reads the adapter's selection,
     * the keci passed in supplies only currentKeci's watch_offset and the tracked keshi.
     */
    private val episodeSelectListener = object : QualityDetailAdapter.OnKeciSelectedListener {
        override fun onKeciSelected(keci: Keci) {
            if (isDestroyed) {
                return
            }
            videoInfo?.run {
                try {
                    if (currentKeci != null) {
                        WatchTracker.endSession(bankeId, currentKeci!!.keciId,
                            currentKeci!!.keshiList[0].keshiId)
                    }
                    currentKeci = keci
                    val keshi = keci.keshiList[0]

                    // The async refresh can't affect this play; playVideo uses the offset already
                    // cached on the keci.
                    syncWatchProgress()
                    // Switching episodes never requests fullscreen.
                    playVideo(currentKeci!!.watch_offset, false)

                    val trackParams: MutableMap<String, Any> = HashMap()
                    trackParams["banke_name"] = bankeName
                    trackParams["banke_id"] = bankeId
                    trackParams["episode_id"] = keshi.keshiId
                    trackParams["episode_name"] = keshi.keshiName
                    trackParams["position"] = "banke_detail"
                    TeaEventSender.sendEvent("syk_change_episode_click", trackParams)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Mobile data disables the player's controller and WiFi enables it again; when no network is
     * available the controller setting is left as it was. networkAvailable is updated on every
     * change.
     */
    private val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(isConnected: Boolean, networkType: NetworkUtils.NetworkType) {
            if (networkType.isAvailable && !networkType.isWifi) {
                findViewById<VideoPlayView>(R.id.videoPlayerView)?.setControllerEnabled(false)
            } else if (networkType.isAvailable && networkType.isWifi) {
                findViewById<VideoPlayView>(R.id.videoPlayerView)?.setControllerEnabled(true)
            }
            controlView?.networkAvailable = networkType.isAvailable
        }
    }

    /**
     * Holds every subscription made by this activity and its like observers; disposed in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Ends the WatchTracker session when playback completes; nothing happens if no keci is loaded.
     */
    private val completeListener =
        VideoPlayView.OnCompleteListener {
            if (currentKeci != null) {
                WatchTracker.endSession(bankeId, currentKeci!!.keciId, currentKeci!!.keshiList[0].keshiId)
            }
        }

    private val retryListener = VideoPlayView.OnRetryListener {
        // false starts the player and resumes the session at 0. true either shows the timeline as
        // ended or refetches and resumes at the server's watch_offset.
        if (!it) {
            // Needs currentKeci to be set; otherwise the !! throws.
            findViewById<VideoPlayView>(R.id.videoPlayerView)?.start()
            WatchTracker.resumeSession(bankeId, currentKeci!!.keciId, currentKeci!!.keshiList[0].keshiId, 0)
        } else {
           // 时间线的结束时间（秒）已过
           if (currentKeci?.timeLine != null && System.currentTimeMillis() >= currentKeci!!.timeLine!!.endTime.toLong() * 1000){
                // timeLine.endTime is in seconds, so an endTime of 1000 ends at 1,000,000 ms; once
                // that moment has passed, the player is completed instead of retried.
                findViewById<VideoPlayView>(R.id.videoPlayerView)?.onCompletion()
            } else {
                // Otherwise the list is refetched so the retry resumes from the server's latest
                // watch_offset.
                QualityClassRepository.getQualityVideoList2(bankeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<QualityVideoListResponse> {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        @SuppressLint("SetTextI18n", "SimpleDateFormat")
                        override fun onSuccess(t: QualityVideoListResponse) {
                            if (isDestroyed) {
                                return
                            }
                            t.qualityVideoInfo?.run {
                                val keciList = keciList
                                // As in syncWatchProgress, the fresh list must be non-empty and
                                // match the adapter's size, but here the entry is found by keciId
                                // rather than by index.
                                if (keciList != null && keciList.size == adapter.keciList.size && keciList.isNotEmpty()) {
                                    keciList.forEachIndexed { index, keci ->
                                        if (keci.keciId == currentKeci?.keciId) {
                                            // The offset is written to currentKeci, which
                                            // playVideo took from the adapter's list, so the
                                            // adapter row sees the same value.
                                            currentKeci?.watch_offset = keci.watch_offset
                                            // An offset of 0 starts the player with start() rather than
                                            // calling playFrom(0).
                                            if (currentKeci?.watch_offset == 0) {
                                                findViewById<VideoPlayView>(R.id.videoPlayerView).start()
                                            } else {
                                                findViewById<VideoPlayView>(R.id.videoPlayerView).playFrom(currentKeci?.watch_offset?:0)
                                            }
                                            // Resumes the session rather than opening a new one,
                                            // at the refreshed offset.
                                            WatchTracker.resumeSession(bankeId, currentKeci!!.keciId, currentKeci!!.keshiList[0].keshiId, currentKeci?.watch_offset?:0)
                                            adapter.notifyItemChanged(index)
                                        }

                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                           e.printStackTrace()
                        }
                    })
            }

        }
    }

    /**
     * Assigned in initViews; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: QualityDetailAdapter
    /**
     * Always returns true to BaseActivity.
     */
    override fun clearPreviousActivity(): Boolean {
        return true
    }

    /**
     * Stop handling is passed to QualityDetailActivityHook with this activity.
     */
    override fun onStop() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10839).isSupported) {
            return
        }
        // 停止时的处理交给 QualityDetailActivityHook
        QualityDetailActivityHook.fixEnterTransition(this)
    }

}
