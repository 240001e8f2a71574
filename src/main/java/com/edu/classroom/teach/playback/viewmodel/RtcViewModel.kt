/*
 * Keeps recorded link-mic clips in step with the main playback clock and publishes link-mic and
 * teacher state for the UI. onInit stores the record start time and the clip list. Each onProgress
 * tick then creates a player for a clip whose time window contains the progress, seeks it when it
 * drifts, and releases it once progress leaves the window. Starting or ending a clip pushes a
 * built bean into linkMicSubject. That subject is merged with beans built from FSM messages, and
 * both pass one shared change filter before reaching linkMic, while changed teacher status from
 * the same FSM stream goes to playbackState.
 */
package com.edu.classroom.teach.playback.viewmodel

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.bytedance.framwork.core.monitor.c
import com.edu.android.common.widget.VideoDataSource
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.player.PlayerImpl
import com.edu.classroom.base.rx.DisposableUtils
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.model.LinkMicPlaybackInfo
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean
import com.edu.classroom.teach.api.model.TeacherStateData
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.TTVideoEngine
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import kotlin.properties.Delegates
import org.json.JSONObject
import javax.inject.Inject

class RtcViewModel @Inject constructor(messageRepo: MessageRepository) : DisposableViewModel(), PlaybackListener {
    private var mSurfaceTexture: SurfaceTexture? = null

    /**
     * Reading this before onInit assigns it makes the notNull delegate throw
     * IllegalStateException; onProgress only reads it once linkMicInfoList is set, and onInit sets
     * both.
     */
    private var videoStartRecordTs: Long by Delegates.notNull()

    private var linkMicSession: ServerLinkMicBean.LinkMicMeta? = null
    private var linkMicInfoList: List<LinkMicPlaybackInfo>? = null
    private var roomId: String? = null
    private var userId: String? = null
    private var userSeeked = false
    private var playbackSpeed = 1.0f
    /**
     * Lookups go by HashMap equality of LinkMicPlaybackInfo, so at most one player exists per
     * equal clip entry.
     */
    private var players: HashMap<LinkMicPlaybackInfo, PlayerApi> = hashMapOf()
    /**
     * Set while one seek is in flight so later ticks do not start overlapping seeks; both the
     * success and the error callback clear it.
     */
    private var seeking: Boolean = false
    /**
     * Largest drift allowed between main progress and a clip's expected position before a seek is
     * forced, in the same units as progress.
     */
    private val gapThreshold = 2000L

    private val linkMicSubject = PublishSubject.create<ServerLinkMicBean>()
    /**
     * Together with linkMicSession, this holds the last bean seen by the change filter; with a
     * start of 1 and a null session, a first bean with state 1 and no meta counts as unchanged and
     * is dropped.
     */
    private var linkMicType: Int = 1
    private val tag = "RtcViewModel"
    private val linkMicLiveData = MutableLiveData<ServerLinkMicBean>()
    val linkMic: LiveData<ServerLinkMicBean> = linkMicLiveData

    private val videoEnabledLiveData = MutableLiveData<Boolean>()
    val videoEnabled: MutableLiveData<Boolean> = videoEnabledLiveData

    private val playbackStateLiveData = MutableLiveData<TeacherStateData>()
    val playbackState: MutableLiveData<TeacherStateData> = playbackStateLiveData

    init {
        // FSM messages become beans and are merged with locally emitted ones, so both sources
        // share the same last-seen state in hasLinkMicChanged.
        val linkMicSessionDisposable = messageRepo.fsmMessageObservable()
            .map {
                val bean = ServerLinkMicBean.obtain()
                bean.serverState = it.linkMicMode
                bean.linkMicMeta = it.linkMicMeta
                bean
            }
            .mergeWith(linkMicSubject)
            .filter { bean ->
                hasLinkMicChanged(bean)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bean -> linkMicLiveData.value = bean }
        disposables.add(linkMicSessionDisposable)

        DisposableUtils.subscribe(
            messageRepo.fsmMessageObservable()
                .filter {
                    it.teacherStatus != null
                }
                .map {
                    it.teacherStatus!!
                }
                .distinctUntilChanged()
                .doOnNext {
                }
                .observeOn(AndroidSchedulers.mainThread()),
            disposables
        ) {
            playbackStateLiveData.value = it
        }
    }


    // Lets a link-mic update through only when its state or meta differs from the last one
    private fun hasLinkMicChanged(bean: ServerLinkMicBean): Boolean {
        // A true value here means the bean matches the previous one: same state and equal meta.
        var hasChanged = linkMicType == bean.serverState && linkMicSession == bean.linkMicMeta
        if ((!hasChanged) && (linkMicType == bean.serverState) && linkMicSession != null && bean.linkMicMeta != null) {
            // With the same state but unequal meta objects, isSameMeta decides; e.g. last state 2
            // with meta A, new state 2 with meta B where isSameMeta(B) is true, and the bean is
            // dropped.
            hasChanged = linkMicSession!!.isSameMeta(bean.linkMicMeta)
        }
        // Stored state is replaced on every call, kept or dropped, so the next bean is compared
        // with this one.
        linkMicType = bean.serverState
        linkMicSession = bean.linkMicMeta
        return !hasChanged
    }

    /**
     * Only stores values; players are created lazily by onProgress.
     */
    override fun onInit(playback: Playback): Completable {
        roomId = playback.roomId
        userId = ClassroomConfig2.get().accountInfo.userId()
        videoStartRecordTs = playback.recordStartTime
        linkMicInfoList = playback.linkMicInfoList

        return Completable.complete()
    }

    override fun onSeek(playback: Playback, offset: Long): Completable {
        // Marks the next over-threshold drift as expected so its gap is not passed to c.a; the
        // flag clears after one such drift.
        userSeeked = true
        return super.onSeek(playback, offset)
    }


    override fun onProgress(progress: Int) {
        val iterator = linkMicInfoList?.iterator()
        iterator?.forEach {
            // Example: recordStartTime 10000 and clip startTime 15000 give offset 5000; with
            // duration 3000 the clip is active for progress 5001 through 7999.
            if (isInRange(progress, it)) {
                if (players.containsKey(it)) {
                    // Expected main position is clip offset plus the clip player's time; e.g.
                    // offset 5000, player at 1000, progress 8500 gives gap 2500, above 2000, so
                    // the clip seeks to 3500.
                    val gap = abs(progress - (getStartOffset(it) + players[it]!!.getCurrentPlaybackTime2()))
                    if (gap > gapThreshold) {
                        //我们在播放中seek操作
                        val player = players[it]
                        if (player != null) {
                            Logger.d(tag, "====$progress  ${it.startTime}  seek ${progress - getStartOffset(it)} ---${getStartOffset(it)}")
                            if (seeking) {
                                Logger.d(tag, "is Seeking ignore")
                            } else {
                                // Set before subscribing so ticks arriving before the seek
                                // finishes are skipped.
                                seeking = true
                                player.seekTo((progress - getStartOffset(it)).toInt())
                                    .subscribe({
                                        Logger.d(tag, "is Seeking 完成")
                                        seeking = false
                                    }, {
                                        Logger.d(tag, "is Seeking 完成但seek失败了")
                                        seeking = false
                                    })
                            }
                        }

                        // The flag clears even when the seek above was skipped because another was
                        // in flight.
                        if (userSeeked) {
                            Logger.d(tag, "user seek")
                            //只忽略一次
                            userSeeked = false
                        } else {
                            //seek误差过大Quality打点
                            JSONObject()
                                .put("gap", abs(progress - (getStartOffset(it) + players[it]!!.getCurrentPlaybackTime2())))
                                .let { value ->
                                    JSONObject()
                                        .apply {
                                            put("vid", it.videoUri)
                                            put("room_id", roomId)
                                            put("user_id", userId)
                                        }
                                        .also { extra ->
                                            c.a("playback_error", 1, value, extra)
                                        }
                                }
                        }
                    }

                } else {
                    //开始播放相关
                    emitLinkMicSession(it)
                    // Stored before needsSeek, which reads the player back through the map.
                    players[it] = createPlayer(it)
                    //判断是否需要修正偏移量
                    if (needsSeek(progress, it)) {
                        // The position handed over is progress minus the clip offset, e.g. 6200 -
                        // 5000 = 1200.
                        players[it]?.setLastPosition((progress - getStartOffset(it)).toInt())
                    }
                    setDataSource(it, players[it])
                }
            } else {
                if (players.containsKey(it)) {
                    // Leaving the window releases the player and emits state 1 with no meta
                    // through the same change filter.
                    Logger.d(tag, "不再需要播放，移除")
                    players[it]?.release()
                    players.remove(it)
                    emitEmptySession()
                }

            }
        }
    }

    private fun getStartOffset(linkMicPlaybackInfo: LinkMicPlaybackInfo): Long {
        // Clip start relative to the recording start; negative if the clip began before recording.
        return linkMicPlaybackInfo.startTime - videoStartRecordTs
    }

    private fun isInRange(progress: Int, it: LinkMicPlaybackInfo): Boolean {
        // Both bounds are strict, so progress exactly at the start or end creates no player.
        return getStartOffset(it) < progress && (getStartOffset(it) + it.duration) > progress
    }

    private fun needsSeek(progress: Int, it: LinkMicPlaybackInfo): Boolean {
        // Same gap formula as onProgress; requires a player already in the map for this clip, or
        // the !! throws.
        return abs(progress - (getStartOffset(it) + players[it]!!.getCurrentPlaybackTime2())) > gapThreshold
    }

    private fun createPlayer(index: LinkMicPlaybackInfo): PlayerApi {
        Logger.d(tag, "new player")
        val startTime = System.currentTimeMillis()
        val player = PlayerImpl(PlaybackLogger, TTVideoEngine(ClassroomConfig2.get().context, 0), "linkmic")
        // Uses the last speed from onSpeedChanged so a clip started mid-playback matches the main
        // video.
        player.setPlaybackParams(PlaybackParams().apply { setSpeed(playbackSpeed) })
        player.getErrorObservable()
            .subscribe { aPlayerError ->
                Logger.d(tag, "play error " + aPlayerError.error + " --> " + aPlayerError.message)
                JSONObject()
                    .apply {
                        put("vid", index.videoUri)
                        put("room_id", roomId)
                        put("user_id", userId)
                    }
                    .also {
                        c.a("playback_linkmic", aPlayerError.error, it)
                    }
            }
        // Completion of the prepared source becomes a single true value; on it, init status 0 and
        // elapsed init time are passed to c.a and videoEnabled is posted, while an error posts
        // false.
        player.getPreparedSubject().toSingleDefault(true).toObservable()
            .subscribe({ prepared ->
                Logger.d(tag, "prepared state $prepared")
                if (prepared) {
                    //连麦初始化成功埋点 初始化成功0
                    JSONObject()
                        .apply {
                            put("vid", index.videoUri)
                            put("room_id", roomId)
                            put("user_id", userId)
                        }
                        .also {
                            c.a("playback_linkmic", 0, it)
                        }

                    //连麦初始化耗时
                    (System.currentTimeMillis() - startTime)
                        .also {
                            JSONObject().put("duration", it).let {
                                JSONObject()
                                    .apply {
                                        put("vid", index.videoUri)
                                        put("room_id", roomId)
                                        put("user_id", userId)
                                    }
                                    .also { extra ->
                                        c.a("playback_linkmic_init_duration", it, extra)
                                    }
                            }
                        }
                }
                videoEnabledLiveData.postValue(prepared)
            }, { throwable ->
                videoEnabledLiveData.postValue(false)
                Logger.e(tag, "prepared state error $throwable")
            }) {
                videoEnabledLiveData.postValue(false)
            }
        return player
    }


    private fun setDataSource(index: LinkMicPlaybackInfo, player: PlayerApi?) {
        // Plays as audio when linkMicType is 1 or video was disabled for any reason; otherwise a
        // surface is attached if one exists.
        val useAudio = index.linkMicType == 1 || index.disableVideoReason != 0
        setDataSource(index.videoUri, useAudio, player)
    }

    private fun setDataSource(vid: String, isAudio: Boolean, player: PlayerApi?) {
        // An empty vid leaves the player in the map without a source or playback.
        if (vid.isEmpty()) {
            Logger.w(tag, "vid is empty")
            return
        }

        player?.let {
            it.setDataSource(VideoDataSource(vid))
            it.play()
            if (isAudio) {
                Logger.d(tag, "播放音频")
            } else {
                Logger.d(tag, "播放视频")
                // If no texture is available yet, setSurfaceTexture attaches one to eligible
                // players later.
                mSurfaceTexture?.let { texture ->
                    Logger.d(tag, "surface available")
                    it.setSurface(Surface(texture))
                }
            }
        }
    }

    private fun emitLinkMicSession(index: LinkMicPlaybackInfo) {
        val bean = ServerLinkMicBean.obtain()
        // Built as state 2 with a single user in state 1, copied from the clip's callId, type,
        // user and video-disable reason.
        bean.serverState = 2
        bean.linkMicMeta = ServerLinkMicBean.LinkMicMeta()
            .apply {
                this.callId = index.callId
                this.linkmicType = index.linkMicType
                this.linkMicUsers = arrayListOf(
                    ServerLinkMicBean.LinkMicUser()
                        .apply {
                            this.userId = index.userId
                            this.className = index.className
                            this.name = index.userName
                            this.state = 1
                            this.disableVideoReason = index.disableVideoReason
                            this.userRole = index.userRole
                        }
                )
            }
        linkMicSubject.onNext(bean)
    }


    private fun emitEmptySession() {
        val bean = ServerLinkMicBean.obtain()
        // State 1 with no meta; the change filter drops it if the last bean was already state 1
        // with no meta.
        bean.serverState = 1
        linkMicSubject.onNext(bean)
    }

    override fun onSpeedChanged(speed: Float) {
        // Stored for players created later as well as applied to current ones.
        playbackSpeed = speed
        players.entries.forEach {
            it.value.setPlaybackParams(PlaybackParams().apply { setSpeed(speed) })

        }
    }

    override fun onStop() {
        super.onStop()
        // Players stay in the map after stopping, so the next in-range tick goes down the drift
        // path rather than creating a new player.
        players.entries.forEach {
            it.value.stop()
        }
    }


    override fun onCleared() {
        super.onCleared()
        players.entries.forEach {
            it.value.release()
        }
        Logger.d(tag, "onCleared")
        // The map is emptied after every player has been released.
        players.clear()
    }

    fun setSurfaceTexture(texture: SurfaceTexture?) {
        Logger.d(tag, "setSurfaceTexture..." + texture)
        // A null texture only drops the reference; players keep any surface already set.
        if (texture == null) {
            mSurfaceTexture = null
            return
        }
        mSurfaceTexture = texture
        if (!players.isEmpty()) {
            players.forEach {
                // Only type 2 clips with no disable reason get video, which excludes the audio
                // case decided in setDataSource.
                if (it.key.linkMicType == 2 && it.key.disableVideoReason == 0) {
                    it.value.setSurface(Surface(texture))
                }
            }

        }
    }

}
