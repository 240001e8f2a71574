/*
 * Keeps one teacher playback video and any number of student and extra videos on a shared
 * timeline. On that timeline the absolute time is the teacher video's startTime plus the teacher
 * player's offset. startPlayback or play caches VideoInfo2 lists per uid and prepares the teacher
 * player once. getPlayerView then builds or reuses a player and TextureView for each requested uid
 * and tag. The teacher player's position stream, sampled every 200 ms, starts, pauses, seeks and
 * releases the student players, while stop, pause, seekTo and setSpeed send each command to the
 * teacher and every student state. release drops all players and caches, so playback must be
 * initialised again.
 */
package com.edu.classroom.playback

import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.LiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.network.NetworkConfig
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.player.PlayerImpl
import com.edu.classroom.base.player.ScalingMode
import com.edu.android.common.widget.VideoDataSource
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.ClassroomCoreSettings
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.settings.VideoSettings
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.videoreport.PlayReporter
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * One instance per ClassroomScope, built by injection with the context used to create TextureViews
 * and a reporter that receives all logging and metrics.
 */
@ClassroomScope
class SyncPlayerVideoManager @Inject constructor(
    private val context: Context,
    private val playStatusLogger: PlayReporter
) : IPlaybackVideoProvider, SyncVideoManager {
    /**
     * Time a pause began, set by pause() and by playback state 2. When state 1 arrives, the gap
     * since then is added to bufferingDuration; 0 means no open pause interval.
     */
    private var pauseStartTime = 0L
    /**
     * Set when the teacher prepare completes; stop() reports the time from then until playback
     * starts, then clears it.
     */
    private var stallStartTime = 0L
    /**
     * Set each time stop() starts the players; it is the base for the first-frame cost and for the
     * play duration reported at state 0.
     */
    private var playStartTime: Long = 0
    /**
     * Paused time accumulated since the last reset, subtracted from the reported play duration.
     */
    private var bufferingDuration = 0L

    /**
     * True once playback state 1 has been seen; a play duration is reported at state 0 only while
     * this is set.
     */
    private var playing = false
    /**
     * Set when initTeacher starts and cleared once the prepare-result report has used it.
     */
    private var initTimestamp = 0L

    /**
     * State of the teacher player; student states are kept only in currentStudentsData, never
     * here.
     */
    private var teacherData: UserPlaybackInfo? = null
    // 按uid缓存的视频数据
    private val videoRepoCache = HashMap<String, ArrayList<VideoInfo2>>()
    // 学生当前的初始请求的数据，因为学生当前也可能需要展示多数数据
    private val currentStudentsData = HashMap<String, ArrayList<PlaybackPlayerState>>()

    /**
     * Becomes true as soon as initTeacher has built the prepare chain, before that chain
     * completes. It is read outside any lock by the double-checked guards in startPlayback and
     * play, and only release clears it.
     */
    @Volatile
    private var preloaded = false
    // 代表老师开始初始化的result
    private var initCompletable: Completable? = null
    // 老师点开始播放时候，代表整个视频的初始阶段是否已经结束
    private var preloadCompleted = false
    // 初次开始播放的时间点，如果不是从第一帧开始播放的，之后回放seek的时间点是通过计算和开始时间点的差值实现的
    private var initStartTime = 0

    /**
     * Listeners are notified in insertion order; addListener refuses duplicates, so each listener
     * gets each event once.
     */
    private val statusListeners = mutableListOf<PlaybackListener>()

    /**
     * Last speed passed to setSpeed; syncStudentPlayer applies it to every student it syncs, so
     * players created after a speed change still match.
     */
    private var playbackSpeed = 1.0f

    /**
     * Set by the first rendered frame and cleared by resetPlaybackState; the error consumer
     * reports it together with the play result.
     */
    private var firstFrameShown = false

    private companion object {
        /**
         * Orders videos by end time (startTime + duration) ascending. A video ending at 5000 sorts
         * before one starting at 1000 with duration 6000 (end 7000), whatever their starts.
         * Returning only the sign, rather than converting the Long difference to Int, keeps large
         * differences from overflowing.
         */
        val VideoInfoComparator: Comparator<VideoInfo2> = object : Comparator<VideoInfo2> {
            override fun compare(first: VideoInfo2, second: VideoInfo2): Int {
                val diff = first.startTime + first.duration - (second.startTime + second.duration)
                return when {
                    diff == 0L -> {
                        0
                    }
                    diff > 0 -> {
                        1
                    }
                    else -> {
                        -1
                    }
                }
            }
        }
    }

    /**
     * 获取播放器得View，如果已经存在则返回已有得View，如果不存在则新建一个，数据从缓存找。
     */
    override fun getPlayerView(
        uid: String,
        isTeacher: Boolean,
        tag: IPlaybackVideoProvider.VideoTag?
    ): LiveData<TextureView?> {
        playStatusLogger.getLogger().i(" createPlayerViewByUid $uid  teacherData :$teacherData  manager hash :${hashCode()}" +
                "  tag : $tag")
        // A uid equal to the teacher's always gets the teacher LiveData, even when isTeacher is
        // false.
        if (uid == teacherData?.uid) {
            return teacherData!!.textureViewLiveData
        }

        if (uid == teacherData?.uid || isTeacher) {
            // When isTeacher is true before initTeacher has run, teacherData is created with only
            // the uid; initTeacher attaches its player later.
            if (teacherData == null) {
                teacherData = UserPlaybackInfo(uid)
            }
            return teacherData!!.textureViewLiveData
        }
        // A null tag matches the first cached state for this uid; otherwise the state's playItem
        // tag must equal the requested tag.
        val datas = currentStudentsData[uid]
        if (datas != null) {
            datas.forEach {
                if (tag == null || tag == it.playItem?.tag) {
                    return it.textureViewLiveData
                }
            }
        }
        // Created before the lookup so there is always a LiveData to return. When findVideoInfo
        // yields nothing, this state is neither stored nor bound, so its view stays empty.
        val playbackUserData = PlaybackPlayerState(uid)
        val video = findVideoInfo(uid, tag)

        if (video != null) {
            // The list for this uid is created and registered only when a video exists for it.
            val curList = datas ?: ArrayList<PlaybackPlayerState>().also {
                currentStudentsData[uid] = it
            }
            curList.forEach { data ->
                val vid = data.playItem?.vid
                if (vid == video.vid) {
                    // 如果直接找到则直接返回
                    return data.textureViewLiveData
                }
            }
            // 没有找到就创建一个新的
            bindStudentData(playbackUserData, video, true, isTeacher)
            // Added after bindStudentData has already created the player and started preparing
            // with sync turned on.
            curList.add(playbackUserData)
        }
        return playbackUserData.textureViewLiveData
    }

    /**
     * @param uid 用户id
     * @param tag 视频tag，可以设置keyword 或 为空
     * 通过uid和tag定位播放
     */
    private fun findVideoInfo(
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?
    ): VideoInfo2? {
        // Makes two passes over the end-time-sorted list. The first pass takes a video whose
        // window contains the current absolute time; the second takes the first video starting at
        // or after that time. Example: teacher startTime 1000 and offset 5000 give 6000. A video
        // at 4000 with duration 3000 wins the first pass, while a video at 8000 can only be chosen
        // by the second. A null tag accepts any video, and no match in either pass returns null.
        val datas = videoRepoCache[uid] ?: return null
        datas.forEach {
            // 如果视频正在播放，选择视频
            if (isInWindow(teacherData, it) && (tag == it.tag || tag == null)) {
                return it
            }
        }
        // 抬手时间戳加老师的播放开始时间戳
        val startTimestamp = Math.max(getStartOffset(), 0) + (teacherData?.videoInfo?.startTime ?: 0)
        datas.forEach {
            // 如果开始时间大于当前时间戳，选择离当前最近的视频
            if (it.startTime >= startTimestamp && (tag == it.tag || tag == null)) {
                return it
            }
        }
        return null
    }


    /**
     * 根据[uid]释放Player
     */
    override fun releasePlayer(uid: String, tag: IPlaybackVideoProvider.VideoTag?) {
        // Teacher release stops and releases its player, resets the counters and sends onReady to
        // every listener. teacherData, its LiveData and the preload flags stay as they are; only
        // release() clears them.
        if (uid == teacherData?.uid) {
            teacherData?.let {
                it.textureViewLiveData
                teacherData?.player?.stop()
                teacherData?.player?.release()
                resetPlaybackState()
                statusListeners.forEach {
                    it.onReady()
                }
            }
        } else {
            releaseStudentByUid(uid, tag)
        }
        playStatusLogger.getLogger().i("releaseThePlayer : $uid")
    }

    /**
     * 获取改变播放器错误flag得LiveData
     *
     */
    override fun getPlayerViewErrorStatus(
        uid: String,
        tag: IPlaybackVideoProvider.VideoTag?
    ): LiveData<Boolean>? {
        // Only student states are searched, so a teacher uid returns null here. The first state
        // whose tag matches, or any state for a null tag, supplies its flag LiveData.
        val datas = currentStudentsData[uid]
        if (datas != null) {
            datas.forEach {
                if (tag == null || tag == it.playItem?.tag) {
                    return it.flagLiveData
                }
            }
        }
        return null
    }

    /**
     * Releases and removes only the first matching state for the uid.
     */
    private fun releaseStudentByUid(uid: String, tag: IPlaybackVideoProvider.VideoTag?) {
        val datas = currentStudentsData[uid]
        if (datas != null) {
            datas.forEach {
                if (tag == null || tag == it.playItem?.tag) {
                    releasePlayerOf(it)
                    // Returning right after the removal means the iteration never advances over
                    // the modified list.
                    datas.remove(it)
                    return
                }
            }

        }
        return
    }

    override fun addListener(listener: PlaybackListener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener)
        }
    }

    override fun removeListener(listener: PlaybackListener) {
        statusListeners.remove(listener)
    }

    /**
     * 开始播放，这里不一定会直接进行播放，可以进行初始化
     */
    override fun startPlayback(
        teacherVideoInfo: VideoInfo2,
        studentVideoInfos: List<VideoInfo2>,
        extVideoInfos: List<VideoInfo2>,
        startTime: Int
    ): Completable? {
        // The teacher's list is replaced by a one-element list. Student and extra videos are
        // appended to any list already cached for their uid, and every list is then sorted by end
        // time.
        playStatusLogger.getLogger().i("init teacher ${teacherVideoInfo.userId}  vid : ${teacherVideoInfo.vid} start : ${teacherVideoInfo.startTime}  duration: ${teacherVideoInfo.duration}")
        videoRepoCache[teacherVideoInfo.userId] = ArrayList<VideoInfo2>(1).apply {
            add(teacherVideoInfo)
        }
        (studentVideoInfos + extVideoInfos).forEach {
            (videoRepoCache[it.userId] ?: ArrayList<VideoInfo2>().also { newList ->
                videoRepoCache[it.userId] = newList
            }).add(it)
            playStatusLogger.getLogger().i("init student ${it.userId}  vid : ${it.vid} start : ${it.startTime}  duration: ${it.duration} tag: ${it.tag}")
        }
        videoRepoCache.values.forEach {
            it.sortWith(VideoInfoComparator)
        }
        // Reuse applies only when a preload exists for the same teacher uid and vid. In that case
        // only the start position changes, and the caller gets either a finished Completable or
        // the pending prepare chain.
        if (preloaded && teacherData?.uid == teacherVideoInfo.userId && teacherData?.videoInfo?.vid == teacherVideoInfo.vid) {
            /*
             如果之前已经preload在缓存，那就用缓存的播放
             */
            playStatusLogger.getLogger().i("init with preload startTime : $startTime")
            teacherData?.player?.setLastPosition(startTime)
            return if (preloadCompleted) {
                Completable.complete()
            } else {
                initCompletable
            }
        }
        // This is a double-checked lock on the volatile preloaded flag, so initTeacher runs at
        // most once until release clears the flag. The lock is the class object, so it is
        // shared by all instances.
        if (!preloaded) {
            synchronized(SyncPlayerVideoManager::class) {
                if (!preloaded) {
                    playStatusLogger.getLogger().i("init with no preload startTime : $startTime")
                    initTeacher(teacherVideoInfo, startTime)
                }
            }
        }
        // If a preload already exists for a different teacher or vid, neither branch above runs
        // and the earlier initCompletable is returned.
        return initCompletable
    }

    /**
     * Uses the same once-only guard as startPlayback, but does not cache student videos or return
     * the prepare chain. A later startPlayback with the same teacher uid and vid then takes the
     * reuse branch.
     */
    override fun play(teacherVideoInfo: VideoInfo2, startTime: Int) {
        if (!preloaded) {
            synchronized(SyncPlayerVideoManager::class) {
                if (!preloaded) {
                    playStatusLogger.getLogger().i("preload teacher uid : ${teacherVideoInfo.userId}  vid: ${teacherVideoInfo.vid}")
                    initTeacher(teacherVideoInfo, startTime)
                }
            }
        }
    }

    /**
     * Runs under the instance lock as well as the class lock held by its callers. It sets up
     * teacherData with Standard resolution, binds it without syncing, subscribes all player
     * callbacks, then wraps prepareAsync. doOnComplete reports the prepare time (completion time
     * minus initTimestamp) and gives listeners the teacher's duration and startTime. doFinally,
     * which RxJava runs on completion, error or disposal, sets preloadCompleted so getStartOffset
     * switches from initStartTime to the live player position.
     */
    @Synchronized
    private fun initTeacher(info: VideoInfo2, startTime: Int) {
        initTimestamp = System.currentTimeMillis()
        initStartTime = startTime
        videoRepoCache[info.userId] = ArrayList<VideoInfo2>(1).apply {
            add(info)
        }
        PlaybackLogger.i("init teacher ${info.userId}  vid : ${info.vid} start : ${info.startTime}  duration: ${info.duration} startTime : $startTime")
        if (teacherData == null) {
            teacherData = UserPlaybackInfo(info.userId)
        }
        teacherData?.uid = info.userId
        teacherData?.playItem = info
        teacherData?.videoInfo = info
        teacherData?.resolution = Resolution.Standard
        // shouldSync is false because the teacher is the time source that students sync against.
        bindStudentData(teacherData!!, info, shouldSync = false, isTeacher = true)
        bindPlayerCallbacks(teacherData!!)
        teacherData?.player?.setLooping(false)
        // Start position for the prepare; until prepare finishes, initStartTime holds the same
        // value for offset calculations.
        teacherData?.player?.setLastPosition(startTime)
        // 老师初始化完成，就可以开始播放了
        initCompletable = teacherData?.player?.prepareAsync()
            ?.doOnComplete(Action {
                stallStartTime = System.currentTimeMillis()
                playStatusLogger.reportPrepareResult(0, stallStartTime - initTimestamp)
                initTimestamp = 0

                statusListeners.forEach { listener ->
                    listener.onTeacherPlayback(info.userId, info.duration.toInt(), info.startTime)
                }
                teacherData?.player?.apply {
                    playStatusLogger.reportPlayError(
                        getCurrentResolution2().ordinal,
                        info.userId,
                        info.vid,
                        isDashSource(),
                        getDuration2()
                    )
                }

            })
            ?.doFinally(Action {
                preloadCompleted = true
            })
        // Set once the chain is built, not when it completes, so a later caller inside the guard
        // sees the preload and does not start a second one.
        preloaded = true
    }

    /**
     * 视频播放开始
     */
    override fun stop() {
        // Starts playback. It records playStartTime, reports the time since prepare finished, then
        // plays the teacher and every student whose video window contains the current absolute
        // time. Students outside their window are left for the position stream to handle.
        playStartTime = System.currentTimeMillis()
        playStatusLogger.reportPreDuration(playStartTime - stallStartTime)
        stallStartTime = 0
        teacherData?.player?.play()
        currentStudentsData.values.forEach {
            it.forEach {
                if (it.playItem != null && isInWindow(teacherData, it.playItem)) {
                    playStatusLogger.getLogger().i("start uid : ${it.uid}, player : ${it.player?.hashCode()}")
                    it.player?.play()
                }
            }
        }
        playStatusLogger.onPrepare()
    }

    /**
     * Clears the per-run counters; it is called on teacher release, on playback state 0 and on
     * player error.
     */
    private fun resetPlaybackState() {
        firstFrameShown = false
        bufferingDuration = 0L
        pauseStartTime = 0L
        playing = false
    }

    /**
     * 视频播放暂停
     */
    override fun pause() {
        // Marks a pause start and pauses the teacher and every student state, whether or not its
        // video is in the window.
        pauseStartTime = System.currentTimeMillis()
        teacherData?.player?.pause()
        currentStudentsData.values.forEach {
            it.forEach {
                playStatusLogger.getLogger().i("pause uid : ${it.uid}, vid : ${it.playItem?.vid} player : ${it.player?.hashCode()}, manager hash :${hashCode()}")
                it.player?.pause()
            }
        }
        playStatusLogger.onPlayEnd()
    }

    /**
     * 释放回放的相关播放器，老师和所有同学的播放器都会释放
     * 释放之后需要重新initTeacher
     */
    override fun release() {
        // Releases every player, then clears the listeners, caches and teacherData and resets both
        // preload flags, so the next startPlayback or play runs initTeacher again.
        playStatusLogger.getLogger().i("SyncPlayerVideoManager release")
        teacherData?.player?.release()
        currentStudentsData.values.forEach {
            it.forEach {
                it.player?.release()
            }
        }
        statusListeners.clear()
        currentStudentsData.clear()
        videoRepoCache.clear()
        teacherData = null
        preloaded = false
        preloadCompleted = false
        playStatusLogger.onPlayError()
    }

    /**
     * 视频播放Seek
     */
    override fun seekTo(position: Int) {
        playStatusLogger.getLogger().i("SyncPlayerVideoManager seek")
        teacherData?.player?.seekTo(position)
        currentStudentsData.values.forEach {
            it.forEach {
                // Each student is sought to the same absolute time expressed in its own clock:
                // teacher startTime + position − student startTime. Example: teacher start 1000,
                // position 5000 and student start 4000 give 2000.
                it.player?.seekTo(((teacherData?.videoInfo?.startTime ?: 0) + position - (it.playItem?.startTime ?: 0)).toInt())
            }
        }
        playStatusLogger.reportPlayStatus(position)
    }

    /**
     * Only the teacher player is muted here; student players are not changed.
     */
    override fun setMuted(muted: Boolean) {
        teacherData?.player?.setMute(muted)
    }

    /**
     * 设置播放倍速
     */
    override fun setSpeed(speed: Float) {
        // One PlaybackParams instance is shared by all current players; playbackSpeed keeps the
        // value for students created later.
        PlaybackParams().let { params ->
            params.setSpeed(speed)
            teacherData?.player?.setPlaybackParams(params)
            currentStudentsData.values.forEach {
                it.forEach {
                    it.player?.setPlaybackParams(params)
                }
            }
            playbackSpeed = speed
            statusListeners.forEach { listener ->
                listener.onSpeedChanged(speed)
            }

        }
        playStatusLogger.setSpeed(speed)
    }

    override fun getSpeed(): Float {
        return playbackSpeed
    }

    /**
     * Subscribes to the teacher player's event streams and adds each subscription to the player's
     * disposables. All streams except render start are observed on the main thread, where they
     * read and write this manager's fields.
     */
    private fun bindPlayerCallbacks(teacherData: UserPlaybackInfo) {
        teacherData.player?.let { player ->
            player.addDisposable(player.getBufferingObservable().observeOn(AndroidSchedulers.mainThread()).subscribe {
                playStatusLogger.getLogger().i("BufferState $it")
                statusListeners.forEach { listener ->
                    listener.onPlayingChanged(it)
                }
                // Buffering true passes the teacher uid to setSource; false passes it to
                // setVideoType.
                if (it) {
                    playStatusLogger.setSource(teacherData.uid)
                } else {
                    playStatusLogger.setVideoType(teacherData.uid)
                }
            })
            player.addDisposable(player.getPlaybackStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    playStatusLogger.getLogger().i("playbackState $it")
                    // Value 1 is the only state that sets playing and closes an open pause
                    // interval; every other value sends onResume below. At state 0 the play
                    // duration is now − playStartTime − bufferingDuration. For example, a start at
                    // 10000, now at 70000 and 5000 paused give 55000. It is reported only if state
                    // 1 was seen.
                    when (it) {
                        1 -> {
                            if (pauseStartTime > 0) {
                                bufferingDuration += System.currentTimeMillis() - pauseStartTime
                                pauseStartTime = 0
                            }
                            playing = true

                            statusListeners.forEach { listener ->
                                listener.onStop()
                            }
                        }
                        2 -> {
                            pauseStartTime = System.currentTimeMillis()
                        }
                        3 -> {
                            pauseStartTime = 0
                        }
                        0 -> {
                            pauseStartTime = 0
                            if (playStartTime > 0 && playing) {
                                playStatusLogger.reportPlayDuration(System.currentTimeMillis() - playStartTime - bufferingDuration)
                            }
                            resetPlaybackState()
                        }
                    }
                    if (it != 1) {
                        // 其他状态全部都认为没有播放
                        statusListeners.forEach { listener ->
                            listener.onResume()
                        }
                    }
                }, PlaybackStateErrorIgnorer))
            player.addDisposable(player.getSeekResultObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { pair ->
                    playStatusLogger.getLogger().i("SeekState ${pair.first}  ${pair.second}")
                    statusListeners.forEach { listener ->
                        listener.onPlayingChangedAt(pair.first, pair.second)
                    }
                }, SeekErrorIgnorer))
            player.addDisposable(player.getCompletionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    playStatusLogger.getLogger().i("completion $it")
                    // Completion calls release on the reporter, not on the players, then sends
                    // onPause to each listener.
                    playStatusLogger.release()
                    statusListeners.forEach { listener ->
                        listener.onPause()
                    }
                }, CompletionErrorIgnorer))
            player.addDisposable(player.getErrorObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayerErrorConsumer(player, this, teacherData), PlayerErrorIgnorer))
            // Samples of the teacher position every 200 ms, with repeated values dropped, drive
            // all student players.
            player.addDisposable(player.getPositionObservable(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .hide()
                .subscribe(Consumer { progress ->
                    currentStudentsData.values.forEach { currentList ->
                        val toRelease = ArrayList<PlaybackPlayerState>()
                        currentList.forEach {
                            if (isInWindow(teacherData, it.playItem)) {
                                syncStudentPlayer(it)
                            } else {
                                // 不在老师当前时间窗口内的视频暂停
                                if (it.player?.isPlaying() == true) {
                                    it.player?.pause()
                                }
                                // 已经播放结束的视频释放
                                if ((it.playItem?.endTime ?: 0L) < computePlaybackPosition()) {
                                    toRelease.add(it)
                                }
                            }
                        }
                        toRelease.forEach {
                            currentList.remove(it)
                            releasePlayerOf(it)
                        }
                    }
                    statusListeners.forEach { listener ->
                        listener.onPositionChanged(progress)
                    }
                }, ProgressErrorIgnorer))
            player.addDisposable(player.getBufferPercentObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { percent ->
                    statusListeners.forEach { listener ->
                        listener.onVolumeChanged(percent)
                    }
                }, PercentErrorIgnorer))
            // Not moved to the main thread, so firstFrameShown is written on whatever thread the
            // player emits on. The first-frame cost is measured from the most recent stop() call.
            player.addDisposable(player.getRenderStartObservable().subscribe {
                playStatusLogger.getLogger().i("First frame come.")
                val firstFrameCost = System.currentTimeMillis() - playStartTime
                firstFrameShown = true
                QualityMonitor.reportVideoPlay(true)
                playStatusLogger.reportFirstFrame(0, firstFrameCost)
            })
        }
    }

    /**
     * Serves as the onError handler, so an upstream error ends that one subscription quietly
     * instead of reaching RxJava's global error handler. The five objects below do the same for
     * their own streams.
     */
    private object PlaybackStateErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }

    private object ProgressErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }

    private object SeekErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }

    private object CompletionErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }

    private object PlayerErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }

    private object PercentErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }


    /**
     * Absolute time on the shared timeline; teacher startTime 1000 and offset 5000 give 6000, and
     * a negative offset counts as 0.
     */
    private fun computePlaybackPosition(): Long {
        val currentPlaybackTime = Math.max(getStartOffset(), 0)

        val startTime = (teacherData?.videoInfo?.startTime ?: 0) + currentPlaybackTime

        return startTime
    }

    /**
     * Stops and releases the player and drops both the player and the view, so a later
     * ensurePlayer on the same state builds new ones. A null input does nothing.
     */
    private fun releasePlayerOf(
        playbackUserData: PlaybackPlayerState?
    ) {
        playbackUserData?.apply {
            player?.let {
                it.stop()
                it.release()
            }
            textureView = null
            player = null
        }
    }

    /**
     * Sets the item, makes sure a player and view exist, then sets the data source. This order
     * matters because prepareStudentVideo reads playItem and the player.
     */
    private fun bindStudentData(
        playbackUserData: PlaybackPlayerState,
        video: VideoInfo2,
        shouldSync: Boolean,
        isTeacher: Boolean,
    ) {
        playStatusLogger.getLogger().i("bindData uid ${playbackUserData.uid}  vid : ${video.vid}")
        playbackUserData.playItem = video
        ensurePlayer(playbackUserData, isTeacher)
        prepareStudentVideo(playbackUserData, shouldSync = shouldSync)
    }

    /**
     * Builds one engine per player from ClassroomConfig2 and CoreSettingsManager settings, with
     * option keys given as raw integers. networkConfig.debug chooses the second turnOn argument.
     * isUseHardCode, isEnableNewDns and isEnableHttp2 each control one option. setDNSType is
     * called on the class rather than on this instance.
     */
    private fun createTTVideoEngine(): TTVideoEngine {
        val configHolder = ClassroomConfig2.get()
        val networkConfig: NetworkConfig = configHolder.networkConfig
        val ttVideoEngine = TTVideoEngine(configHolder.context, 0)
        TTVideoEngineLog.turnOn(
            1, if (networkConfig.debug) 1
            else 0
        )
        ttVideoEngine.setIntOption(
            28, 2
        )
        ttVideoEngine.setIntOption(213, 1)
        val setting: ClassroomCoreSettings = CoreSettingsManager.settings
        val video: VideoSettings = setting.ttPlayerSettings() ?: VideoSettings()
        ttVideoEngine.setIntOption(18, if (setting.isUseHardCode()) 1 else 0)
        if (networkConfig.isEnableNewDns) {
            ttVideoEngine.setIntOption(400, 1)
        }
        ttVideoEngine.setIntOption(9, 30000)
        ttVideoEngine.setIntOption(9, 30000)
        ttVideoEngine.setLooping(false)

        TTVideoEngine.setDNSType(video.ttPlayerMainDns, video.ttPlayerBackupDns)
        if (video.isEnableHttp2) {
            ttVideoEngine.setIntOption(472, 1)
        }
        return ttVideoEngine
    }

    /**
     * A new PlayerImpl is labelled with the reporter's source for the teacher and "linkmic"
     * otherwise. It gets the state's resolution and ASPECT_FILL scaling, and receives a
     * TextureView that attaches a Surface once one is available. A state that already has a player
     * but no view gets only a new view.
     */
    private fun ensurePlayer(playbackUserData: PlaybackPlayerState, isTeacher: Boolean) {
        if (playbackUserData.player == null) {
            playStatusLogger.getLogger().i("isTeacher $isTeacher")
            PlayerImpl(
                playStatusLogger.getLogger(),
                createTTVideoEngine(),
                if (isTeacher) playStatusLogger.getSource() else "linkmic"
            )
                .apply {
                    this.configResolution(playbackUserData.resolution)
                }.also {
                    playbackUserData.player = it
                    playbackUserData.textureView = createTextureView(it, context)
                    it.setScalingMode(ScalingMode.ASPECT_FILL)
                }
        }
        if (playbackUserData.textureView == null) {
            playbackUserData.textureView =
                createTextureView(playbackUserData.player!!, context)
        }
    }

    /**
     * isMuted works as an in-progress flag. It is set while the video id and data source are
     * assigned and cleared afterwards, and both this method and syncStudentPlayer return early
     * while it is set. If the state has no player, the flag stays set. The cast to PlayerImpl
     * relies on ensurePlayer having created the player.
     */
    private fun prepareStudentVideo(
        playbackUserData: PlaybackPlayerState,
        shouldSync: Boolean
    ) {
        playbackUserData.playItem?.let { info ->
            playbackUserData.playItem = info
            if (!TextUtils.isEmpty(info.playAuthToken)) {
                (playbackUserData.player as PlayerImpl).player.setPlayAuthToken(info.playAuthToken)
            }
            if (playbackUserData.isMuted) {
                return
            }
            playbackUserData.isMuted = true
            playbackUserData.player?.let { player ->
                playStatusLogger.getLogger().i("prepareStudentVideo uid : ${playbackUserData.uid} vid : ${info.vid}, player : ${player.hashCode()}")
                player.setVideoId(info.vid)
                player.setDataSource(VideoDataSource(info.vid))
                playbackUserData.isMuted = false

                if (shouldSync) {
                    syncStudentPlayer(playbackUserData)
                }
            }
        }
    }

    /**
     * Only in-window items are touched, and speed is always reapplied. If the teacher is playing,
     * a playing student is sought only when it drifts by 1500 ms or more, and a stopped student
     * starts at the teacher-aligned position. Otherwise the student is paused. Example: teacher
     * absolute time 10000, student start 4000 and student position 8000 give 12000. That is 2000
     * off, so the student seeks to 6000; at position 5500 it would be 500 off and left alone.
     */
    private fun syncStudentPlayer(playbackUserData: PlaybackPlayerState) {
        if (teacherData != null) {
            val video = playbackUserData.playItem
            if (isInWindow(teacherData, video)) {
                if (video != null) {
                    PlaybackParams().let {
                        it.setSpeed(playbackSpeed)
                        playbackUserData.player?.setPlaybackParams(it)
                    }
                    if (playbackUserData.isMuted) {
                        return
                    }
                    if (teacherData?.player?.isPlaying() == true) {
                        // Uses the raw offset here, without the clamp at 0 that isInWindow
                        // applies.
                        val startTime = (teacherData?.videoInfo?.startTime ?: 0) + getStartOffset()
                        if (playbackUserData.player?.isPlaying() == true) {
                            val studentPlayerCurPos =
                                (playbackUserData.player?.getCurrentPlaybackTime2()) ?: 0
                            if (kotlin.math.abs(startTime - (studentPlayerCurPos + video.startTime)) >= 1500) {
                                playbackUserData.player?.apply {
                                    seekTo((startTime - video.startTime).toInt())
                                }
                            }
                        } else {
                            playbackUserData.player?.setLastPosition((startTime - video.startTime).toInt())
                            playbackUserData.player?.play()
                        }
                    } else {
                        playbackUserData.player?.pause()
                    }
                }
            }
        }
    }

    /**
     * The window is half-open, start inclusive and start + duration exclusive, so a video at 4000
     * with duration 3000 covers 4000 through 6999.
     */
    private fun isInWindow(teacherData: UserPlaybackInfo?, video: VideoInfo2?): Boolean {
        return if (teacherData == null || video == null) {
            false
        } else {
            val startTime = Math.max(getStartOffset(), 0) + (teacherData?.videoInfo?.startTime ?: 0)
            video.startTime <= startTime && startTime < video.startTime + video.duration

        }
    }

    /**
     * 计算当前播放器偏移距离第一帧的时间差
     */
    private fun getStartOffset(): Int {
        // Before prepare finishes, the requested start serves as the offset. Afterwards the
        // teacher's current playback time is read, or 0 when there is no player.
        return if (preloadCompleted) {
            teacherData?.player?.getCurrentPlaybackTime2() ?: 0
        } else {
            initStartTime
        }
    }

    /**
     * The creation time is kept only to log how long the surface took to become available.
     */
    private fun createTextureView(player: PlayerApi, context: Context): TextureView {
        return TextureView(context).apply {
            val createdAt = System.currentTimeMillis()
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

                }

                // Returning true lets the TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    return true
                }

                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                    playStatusLogger.getLogger().i("onSurfaceTextureAvailable $surface  time : ${System.currentTimeMillis() - createdAt}")
                    // A new Surface wraps the texture each time one becomes available, so a
                    // recreated texture gets a fresh surface on the same player.
                    player.setSurface(Surface(surface))
                }
            }
        }
    }

    /**
     * A nested class that reaches the manager's private reporter, listeners, firstFrameShown and
     * resetPlaybackState through the manager reference. On each error it logs, reports with the
     * player's duration and the teacher uid, passes the exception to every listener, reports the
     * result with whether a frame was shown, then resets the counters. Failures of the error
     * stream itself go to PlayerErrorIgnorer instead.
     */
    private class PlayerErrorConsumer(
        val player: PlayerApi,
        val manager: SyncPlayerVideoManager,
        val teacher: UserPlaybackInfo
    ) : Consumer<PlayerException> {
        override fun accept(t: PlayerException) {
            handleError(t)
        }

        private fun handleError(e: PlayerException) {
            manager.playStatusLogger.getLogger().i("error ${e.what}  ${e.extra} ${e.msg}")
            manager.playStatusLogger.reportResolution(e.what, player.getDuration2(), teacher.uid)
            manager.statusListeners.forEach { listener ->
                listener.onError(e)
            }
            manager.playStatusLogger.reportPlayResult(e.what, manager.firstFrameShown)
            manager.resetPlaybackState()
        }
    }
}
