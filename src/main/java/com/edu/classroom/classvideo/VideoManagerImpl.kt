/*
 * Drives a class video player from remote state data: startFetch starts the message source and the
 * player, observes two LiveData streams, joins a playback event registry and logs player results
 * from Rx subjects, and pause undoes all of that. State updates decide whether the incoming media
 * differs enough to act on, then turn its numeric status into load, release, resume or pause calls
 * on videoHelper. Progress updates only seek when the local position has drifted by more than
 * three seconds. The observers, the playback listener and refresh/release all read and write
 * currentMedia and the playerOn, paused and mediaReady flags, so the order of these updates
 * matters.
 */
package com.edu.classroom.classvideo

import android.text.TextUtils
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.classvideo.api.VideoInfo
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.classvideo.api.VideoPlayerControl
import com.edu.classroom.classvideo.api.VideoViewState
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
import edu.drariza.classvideo.MediaStatus
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.FsmField
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlin.math.abs

/**
 * The injected fields must be set before any member is used, since the LiveData getters read them
 * on every access and an unset lateinit throws.
 */
class VideoManagerImpl @Inject constructor() : VideoViewState {

    @Inject
    lateinit var videoMessageHelper: MediaDataState

    @Inject
    lateinit var videoHelper: VideoPlayerControl

    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry
    val tag = "VideoManagerImpl"
    /**
     * Last media accepted from a PlayerOn state; null until one arrives, and again after
     * PlayerOff, pause or clearCurrentMedia.
     */
    private var currentMedia: FSMMediaData? = null
    /**
     * Kept only to notice and log a change of player status.
     */
    private var fieldStatus: FsmField.FieldStatus? = null
    /**
     * True once a media is accepted; false after status 2 or 4, PlayerOff and pause. It gates
     * progress syncing, resuming in onStop and refresh.
     */
    private var playerOn = false
    /**
     * Set by the playback listener; while true, an incoming status 3 is applied as 4.
     */
    private var paused = false
    private var mediaReady = false
    /**
     * pause calls clear rather than dispose, so the same container can take new subscriptions on
     * the next startFetch.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val stateLiveData: LiveData<VideoInfo>
        get() = videoMessageHelper.fsmPlayerStatus

    private val mediaLiveData: LiveData<FSMMediaData>
        get() = videoMessageHelper.mediaData

    override val playerStatus: LiveData<VideoPlayInfo>
        get() = videoMessageHelper.mediaStatus

    override val isPlaying: LiveData<Boolean>
        get() = videoHelper.playing

    override val isLoading: LiveData<Boolean>
        get() = videoHelper.loading

    override val subtitles: LiveData<List<String>>
        get() = videoMessageHelper.mediaIds

    /**
     * The observers are held in fields so pause can remove the same instances; observeForever has
     * no lifecycle owner, so nothing else unregisters them.
     */
    private val stateObserver: Observer<VideoInfo> = object : Observer<VideoInfo> {
        override fun onChanged(t: VideoInfo) {
            onStateData(t)
        }
    }

    private val mediaObserver: Observer<FSMMediaData> = object : Observer<FSMMediaData> {
        override fun onChanged(t: FSMMediaData) {
            onProgressData(t)
        }
    }

    private val playStatusListener: PlaybackEventAdapter = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(isPlaying: Boolean, playAt: Long) {
            super.onPlayingChangedAt(isPlaying, playAt)
            // Only a true isPlaying drops currentMedia, so the next state update is compared
            // against null and is applied as new media.
            clearCurrentMedia(isPlaying)
            ClassVideoLogger.info(
                tag + "-playStatusHandler:\t onSeek: isSuccess=" + isPlaying +
                        ", time=" + playAt
            )
        }

        // Pauses the current media once and marks the local copy with status 4; the paused guard
        // stops repeat callbacks from pausing again.
        override fun onResume() {
            super.onResume()
            ClassVideoLogger.info(tag + "-playStatusHandler: onPause " + paused)
            if (!paused) {
                paused = true
                currentMedia?.mediaId?.let { videoHelper.pauseMedia(it, null) }
                currentMedia?.mediaStatus = 4
            }
        }

        override fun onStop() {
            super.onStop()
            ClassVideoLogger.info(tag + "-playStatusHandler: onPlay " + paused)
            // Resumes only what onResume paused, and only while the player is on; the local copy
            // is set back to status 3.
            if (paused) {
                paused = false
                if (playerOn) {
                    currentMedia?.mediaId?.let { videoHelper.resumeMedia(it) }
                    currentMedia?.mediaStatus = 3
                }
            }
        }

        override fun onSpeedChanged(speed: Float) {
            super.onSpeedChanged(speed)
            videoHelper.setSpeed(speed)
            ClassVideoLogger.info(tag + "-playStatusHandler:\t onPlaySpeedChanged: speed=" + speed)
        }

        override fun onPause() {
            super.onPause()
            // Drops the media regardless of state and resets the exposed status and texture view;
            // both casts need the underlying LiveData to be MutableLiveData or they throw
            // ClassCastException.
            clearCurrentMedia(true)
            (playerStatus as MutableLiveData<VideoPlayInfo>).postValue(VideoPlayInfo())
            (videoHelper.textureView as MutableLiveData<TextureView?>).postValue(null)
        }
    }

    /**
     * The parameter shadows the playerOn field, so this check reads the argument and never the
     * field.
     */
    private fun clearCurrentMedia(playerOn: Boolean) {
        if (!playerOn) {
            return
        }
        currentMedia = null
        mediaReady = false
    }

    /**
     * The casts below need videoHelper to be a VideoHelperImpl. Each callback reads currentMedia
     * when an event arrives, so the logged identifier is the one current at that moment, or an
     * empty string when there is none.
     */
    override fun startFetch() {
        videoMessageHelper.start()
        videoHelper.play()
        stateLiveData.observeForever(this.stateObserver)
        mediaLiveData.observeForever(this.mediaObserver)
        playStatusHandler.addWrapper(playStatusListener)
        val disposable =
            (videoHelper as VideoHelperImpl).getProgressSubject().subscribe(Consumer { info ->
                ClassVideoLogger.logPlayResult(
                    info.vid,
                    currentMedia?.identifier ?: "",
                    info.success ?: false,
                    info.code,
                    info.duration?.toInt() ?: 0
                )
            })
        disposables.add(disposable)
        val error = (videoHelper as VideoHelperImpl).getErrorSubject().subscribe(Consumer { info ->
            ClassVideoLogger.logPlayError(
                info.vid,
                currentMedia?.identifier ?: "",
                info.code ?: 0
            )
        })
        disposables.add(error)
        val log = (videoHelper as VideoHelperImpl).getLogSubject()
            .subscribe(Consumer { s -> ClassVideoLogger.logFsmMessage(s.msg, currentMedia, s.player) })
        disposables.add(log)
    }

    /**
     * Removes everything startFetch registered, in the same spirit, and leaves the flags so the
     * next state update starts fresh.
     */
    override fun pause() {
        stateLiveData.removeObserver(this.stateObserver)
        mediaLiveData.removeObserver(this.mediaObserver)
        videoHelper.pause()
        videoMessageHelper.stop()
        playStatusHandler.removeWrapper(playStatusListener)
        disposables.clear()
        currentMedia = null
        playerOn = false
    }

    private fun onProgressData(mediaFsmData: FSMMediaData) {
        // Skips only when the update is not in the playing status and the player is off; a playing
        // update passes even with playerOn false.
        if (mediaFsmData.mediaStatus != MediaStatus.Status_Playing.value && !playerOn) {
            ClassVideoLogger.info(
                tag + " onReceiveProgressData mediaFsmData : " + mediaFsmData + " isPlayerOn " +
                        playerOn
            )
            return
        }
        // With remote progress 10000 and a local status of 6500 the gap is 3500, so the player
        // seeks; at a local 8000 the gap is 2000 and nothing happens.
        val progress = mediaFsmData.playProgress
        val vid = mediaFsmData.mediaId
        // Sync only when the local position is more than three seconds away from the remote progress.
        if (abs(progress - videoHelper.status) > 3 * 1000) {
            videoHelper.updateStatus(vid, progress)
        }
    }

    private fun isMediaChanged(mediaFsmData: FSMMediaData): Boolean {
        // With no current media this is false, so a first update is logged only if the player
        // status changed. The cover URLs are compared with equals.
        return if (currentMedia != null) {
            mediaFsmData.mediaStatus != currentMedia?.mediaStatus ||
                    mediaFsmData.mediaId != currentMedia?.mediaId ||
                    mediaFsmData.mediaType != currentMedia?.mediaType ||
                    mediaFsmData.coverUrls != currentMedia?.coverUrls
        } else {
            false
        }
    }

    private fun isStatusChanged(status: FsmField.FieldStatus?): Boolean {
        // Identity comparison of enum constants; null against null counts as unchanged.
        return fieldStatus !== status
    }

    private fun onStateData(stateFsmData: VideoInfo) {
        if (isMediaChanged(stateFsmData.videoData) || isStatusChanged(stateFsmData.playerStatus)) {
            ClassVideoLogger.info(
                tag + " onReceiveStateData mediaFsmData : " + stateFsmData +
                        "  currentMedia : " + currentMedia
            )
            fieldStatus = stateFsmData.playerStatus
        }
        if (stateFsmData.playerStatus === FsmField.FieldStatus.PlayerOn) {
            // Rejects an update with an empty id or identifier or the default status before any
            // state is touched.
            if (stateFsmData.videoData.mediaId == "" || stateFsmData.videoData.identifier == "" ||
                stateFsmData.videoData.mediaStatus == PlayerData.DEFAULT_MEDIA_STATUS.value
            ) {
                ClassVideoLogger.info("$tag dirty data")
                return
            }
            // Returns without changing currentMedia or the flags when nothing relevant changed.
            if (!isPlayerOnChange(stateFsmData.videoData)) return
            mediaReady = true
            currentMedia = stateFsmData.videoData
            playerOn = true
            // While paused locally, a playing state is applied as paused.
            val mediaStatus: Int =
                if (paused && stateFsmData.videoData.mediaStatus == 3) {
                    // currentMedia is the same object as the incoming videoData, so this also
                    // edits that object. A later update with status 3 then differs from the stored
                    // 4 and is applied again.
                    currentMedia?.mediaStatus = 4
                    4
                } else {
                    stateFsmData.videoData.mediaStatus
                }
            ClassVideoLogger.info(tag + " mediaStatus " + currentMedia?.mediaStatus)
            ClassVideoLogger.info(tag + " newStatus : " + mediaStatus + " ")
            // Statuses outside 1 to 5 still store the media and set playerOn but make no player
            // call.
            when (mediaStatus) {
                1 -> {
                    val vid = stateFsmData.videoData.mediaId
                    videoHelper.loadMedia(vid)
                }
                2 -> {
                    videoHelper.playing.postValue(false)
                    // Releases the player but keeps currentMedia, so refresh and release still see
                    // the media id.
                    playerOn = false
                    videoHelper.release()
                }
                3 -> {
                    val vid = stateFsmData.videoData.mediaId
                    videoHelper.resumeMedia(vid)
                    videoHelper.playing.postValue(false)
                }
                4 -> {
                    playerOn = false
                    videoHelper.playing.postValue(false)
                    val progress = stateFsmData.videoData.playProgress
                    val vid = stateFsmData.videoData.mediaId
                    // Pausing with status 4 passes the remote progress, while status 5 passes null
                    // for the position.
                    videoHelper.pauseMedia(vid, progress)
                }
                5 -> {
                    videoHelper.playing.postValue(true)
                    val vid = stateFsmData.videoData.mediaId
                    videoHelper.pauseMedia(vid, null)
                }
                else -> {
                }
            }
        } else if (stateFsmData.playerStatus === FsmField.FieldStatus.PlayerOff) {
            // Unlike clearCurrentMedia, this path leaves mediaReady unchanged.
            playerOn = false
            videoHelper.release()
            currentMedia = null
        }
    }

    /**
     * Whether the new media differs from the current one in a way that has to be applied to the player.
     *
     * @param newMedia
     */
    private fun isPlayerOnChange(newMedia: FSMMediaData): Boolean {
        // Progress counts as a change only when the new status is Status_Pausing; at any other
        // status a new position alone is ignored.
        val progressChanged = newMedia.mediaStatus == MediaStatus.Status_Pausing.value &&
                currentMedia?.playProgress != newMedia.playProgress
        val mediaIdChanged = currentMedia?.mediaId != newMedia.mediaId
        val mediaStatusChanged = currentMedia?.mediaStatus != newMedia.mediaStatus
        if (mediaStatusChanged || mediaIdChanged) {
            ClassVideoLogger.logMediaStatusChanged(newMedia.mediaStatus, newMedia.mediaId)
        }
        if (!mediaStatusChanged && !progressChanged && !mediaIdChanged) {
            return false
        }
        // Even after a change, only media type 2 with a non-zero status is applied. With no
        // current media the id check is always true (null against an id), so the result depends on
        // this check alone.
        return newMedia.mediaType == 2 && newMedia.mediaStatus != 0
    }

    override val textureView: LiveData<TextureView>
        get() = videoHelper.textureView

    override fun refresh() {
        // Resumes only media that was accepted, is in status 3 and has the player on.
        if (!TextUtils.isEmpty(currentMedia?.mediaId) && mediaReady) {
            if (currentMedia?.mediaStatus == 3 && playerOn) {
                currentMedia?.mediaId?.let { videoHelper.resumeMedia(it) }
            }
        }
    }

    override fun release() {
        // Pauses a status-3 media without changing currentMedia or the flags, so a later refresh
        // can resume it; unlike refresh, playerOn is not checked here.
        if (!TextUtils.isEmpty(currentMedia?.mediaId) && mediaReady) {
            if (currentMedia?.mediaStatus == 3) {
                currentMedia?.mediaId?.let { videoHelper.pauseMedia(it, null) }
            }
        }
    }
}
