package com.edu.classroom.classvideo.ui

import android.graphics.SurfaceTexture
import android.view.Surface
import com.edu.classroom.classvideo.ClassVideoLogHelper
import com.edu.classroom.classvideo.VideoHelperImpl
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.classvideo.api.VideoPlayerControl
import kotlin.math.abs

/**
 * The older screens' class video: [open] shows the media the room's state names, [update] follows its media
 * data (the status as [VideoHelperImpl]'s callers map it: 1 load, 2 stop, 3 play, 4 pause at the progress,
 * 5 loading; a progress more than 3 s off moves the player), [close] ends it. A playing media plays only
 * while the recording plays: held until its first play, held by its pause and resumed by its play; one video
 * engine player plays it, onto the surface of the bound [VideoView].
 */
class ClassVideoController {

    private var videoHelper: VideoPlayerControl? = null

    private var messageId = ""

    /** The media shown, null while closed. */
    private var media: FSMMediaData? = null

    /** The recording is not playing: it has not started yet, or the user paused it. */
    private var paused = true

    /** The bound view's texture; each player gets a surface of its own on it, as a player releases its surface. */
    private var texture: SurfaceTexture? = null

    fun initialize() {
        if (videoHelper == null) {
            videoHelper = VideoHelperImpl(ClassVideoLogHelper())
        }
    }

    /** Plays onto [view]'s texture, now if it is available, else once it is. */
    fun bindVideoView(view: VideoView) {
        view.setController(this)
        view.getAvailableSurfaceTexture()?.let { setSurface(it) }
    }

    fun setSurface(texture: SurfaceTexture) {
        this.texture = texture
        videoHelper?.setSurface(Surface(texture))
    }

    fun isPlaying() = videoHelper?.playing?.value == true

    fun setMessageId(messageId: String) {
        this.messageId = messageId
    }

    fun open(data: FSMMediaData) {
        val helper = videoHelper ?: return
        if (media?.mediaId != data.mediaId) {
            ClassVideoLogger.logMediaStatusChanged(data.mediaStatus, data.mediaId)
            helper.loadMedia(data.mediaId)
            texture?.let { helper.setSurface(Surface(it)) }
        }
        media = data
        apply(helper, data)
    }

    fun update(data: FSMMediaData) {
        val helper = videoHelper ?: return
        val current = media ?: return
        if (current.mediaId != data.mediaId) {
            return
        }
        if (current.mediaStatus != data.mediaStatus) {
            media = data
            apply(helper, data)
        } else if (abs(data.playProgress - helper.status) > 3 * 1000) {
            helper.updateStatus(data.mediaId, data.playProgress)
        }
    }

    private fun apply(helper: VideoPlayerControl, data: FSMMediaData) {
        ClassVideoLogger.logFsmMessage("classvideo_message_$messageId", data, null)
        when (data.mediaStatus) {
            2 -> close()
            3 -> if (!paused) {
                helper.resumeMedia(data.mediaId)
                helper.playing.postValue(true)
            }
            4 -> {
                helper.pauseMedia(data.mediaId, data.playProgress)
                helper.playing.postValue(false)
            }
            5 -> helper.pauseMedia(data.mediaId, null)
        }
    }

    fun close() {
        media = null
        videoHelper?.playing?.postValue(false)
        videoHelper?.release()
    }

    fun setSpeed(speed: Float) {
        videoHelper?.setSpeed(speed)
    }

    fun pause() {
        paused = true
        videoHelper?.pause()
        videoHelper?.playing?.postValue(false)
    }

    fun play() {
        paused = false
        val data = media ?: return
        if (data.mediaStatus == 3) {
            videoHelper?.resumeMedia(data.mediaId)
            videoHelper?.playing?.postValue(true)
        }
    }

    fun release() {
        close()
        videoHelper = null
    }
}
