/*
 * Sends one monitoring event for each outcome of a video-homework operation, such as collecting,
 * liking, uploading, downloading or playing. Every method builds a MonitorEvent whose event name
 * and category key are the same operation string. The status is the category value, and the
 * duration is a metric named after the operation with a _duration suffix. Each method then copies
 * the request map from the HomeworkParams singleton and adds the throwable's message under msg,
 * plus any fields specific to that operation. It attaches that map as a JSON extra and hands the
 * event to MonitorReporter with the tag "exam". No state is kept between calls, so the methods can
 * be called in any order.
 */
package com.edu.android.base.videohomwork

import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyMetric
import org.json.JSONObject

/**
 * This singleton has no state of its own. The HomeworkParams instance is read fresh on every call,
 * so each report reflects whatever parameters are current when it is made.
 */
object VhResultReporter {

    fun reportHomeworkCollection(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("homework_collection")
            .applyCategory("homework_collection" to status)
            .applyMetric("homework_collection_duration" to duration)

        // toMutableMap makes a new map, so the keys added below never leak back into the
        // parameters that HomeworkParams holds.
        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        // A null throwable and a throwable with a null message both give an empty msg. The key is
        // therefore always present, and a blank value cannot tell these two cases apart.
        logParams["msg"] = throwable?.message ?: ""

        // The event is built only here, after the extra is set. The result goes straight to
        // MonitorReporter, and nothing is returned to the caller.
        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    fun reportLikeVideo(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("like_video")
            .applyCategory("like_video" to status)
            .applyMetric("like_video_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    fun reportCancelLikeVideo(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("cancel_like_video")
            .applyCategory("cancel_like_video" to status)
            .applyMetric("cancel_like_video_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * Takes vWorkId on top of the common fields. It is written after msg, so a request-map key
     * with the same name would be replaced by it.
     */
    fun reportDeleteResource(@VhResultStatus status: Int, duration: Long, vWorkId: String, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("delete_resource")
            .applyCategory("delete_resource" to status)
            .applyMetric("delete_resource_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        // This key is camelCase vWorkId, while the fetch, download and play reports use vwork_id,
        // so queries across these events must match both spellings.
        logParams["vWorkId"] = vWorkId

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    fun reportHomeworkClockIn(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("homework_clock_in")
            .applyCategory("homework_clock_in" to status)
            .applyMetric("homework_clock_in_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    fun reportVideoCompile(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("video_compile")
            .applyCategory("video_compile" to status)
            .applyMetric("video_compile_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * The token is copied as-is into the extras; an empty string still produces a token key.
     */
    fun reportGetUploadAuthCommon(@VhResultStatus status: Int, duration: Long, token: String, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("get_upload_auth_common")
                .applyCategory("get_upload_auth_common" to status)
                .applyMetric("get_upload_auth_common_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["token"] = token

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * duration is the timing metric for the upload itself, while videoDuration is the media length
     * and is stored only in the extras as video_duration. For example, a 30.5 clip uploaded in
     * 4000 gives upload_video_duration 4000 and video_duration 30.5.
     */
    fun reportUploadVideo(@VhResultStatus status: Int, duration: Long, vid: String, cover_url: String, video_url: String, size: Int,  videoDuration: Float, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("upload_video")
                .applyCategory("upload_video" to status)
                .applyMetric("upload_video_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["vid"] = vid
        logParams["cover_url"] = cover_url
        logParams["video_url"] = video_url
        // size and video_duration are the only non-string extras in this object, so JSONObject
        // stores them as numbers rather than text.
        logParams["size"] = size
        logParams["video_duration"] = videoDuration

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * video_model is logged as one string, so whatever text the caller holds for the model ends up
     * in the extras unparsed.
     */
    fun reportFetchVideoModel(@VhResultStatus status: Int, duration: Long, vwork_id: String, video_model: String, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("fetch_videomodel")
                .applyCategory("fetch_videomodel" to status)
                .applyMetric("fetch_videomodel_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["vwork_id"] = vwork_id
        logParams["video_model"] = video_model

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * Has the same shape as the play report below. Only the event name differs, so the two can be
     * told apart by that name alone.
     */
    fun reportDownloadVideo(@VhResultStatus status: Int, duration: Long, vwork_id: String, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("download_video")
                .applyCategory("download_video" to status)
                .applyMetric("download_video_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["vwork_id"] = vwork_id

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 获取投诉配置项
     */
    fun reportVideoComplainConfig(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        // Neither this config fetch nor the submit report that follows adds any field beyond msg
        // and the shared request map.
        val metricData = MonitorEvent.Builder.create("video_complain_config")
                .applyCategory("video_complain_config" to status)
                .applyMetric("video_complain_config_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 提交视频投诉
     */
    fun reportSubmitVideoComplain(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        // Because no identifier is attached, a failed submission can be matched only through the
        // HomeworkParams fields and the time of the event.
        val metricData = MonitorEvent.Builder.create("submit_video_complain")
                .applyCategory("submit_video_complain" to status)
                .applyMetric("submit_video_complain_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }


    /**
     * 获取音乐分类
     */
    fun reportMusicCollections(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        // Like the song list report, this one adds no identifiers, so a failure cannot be tied to
        // a particular collection from the event alone.
        val metricData = MonitorEvent.Builder.create("music_collections")
                .applyCategory("music_collections" to status)
                .applyMetric("music_collections_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 获取音乐列表
     */
    fun reportMusicSongs(@VhResultStatus status: Int, duration: Long, throwable: Throwable? = null) {
        val metricData = MonitorEvent.Builder.create("music_songs")
                .applyCategory("music_songs" to status)
                .applyMetric("music_songs_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 获取指定音乐信息
     */
    fun reportGetSpecifiedSong(@VhResultStatus status: Int, duration: Long, url: String, songId: String, throwable: Throwable? = null) {
        // Records both url and songId. The download report below uses the same two keys, so events
        // for one song can be joined on songId.
        val metricData = MonitorEvent.Builder.create("get_specified_song")
                .applyCategory("get_specified_song" to status)
                .applyMetric("get_specified_song_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["url"] = url
        logParams["songId"] = songId

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 下载贴纸
     */
    fun reportDownloadSticker(@VhResultStatus status: Int, duration: Long, effectId: String, throwable: Throwable? = null) {
        // effectId is the only extra field added, and it is written after msg.
        val metricData = MonitorEvent.Builder.create("download_sticker")
                .applyCategory("download_sticker" to status)
                .applyMetric("download_sticker_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["effectId"] = effectId

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 下载音乐
     */
    fun reportDownloadSong(@VhResultStatus status: Int, duration: Long, url: String, songId: String, throwable: Throwable? = null) {
        // Writes url and songId after msg, so those two values replace any keys of the same name
        // in the request map.
        val metricData = MonitorEvent.Builder.create("download_song")
                .applyCategory("download_song" to status)
                .applyMetric("download_song_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["url"] = url
        logParams["songId"] = songId

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }

    /**
     * 播放作业视频
     */
    fun reportPlayVideo(@VhResultStatus status: Int, duration: Long, vwork_id: String, throwable: Throwable? = null) {
        // The last of the reporters. It records vwork_id under the same key as the download and
        // fetch reports.
        val metricData = MonitorEvent.Builder.create("play_video")
                .applyCategory("play_video" to status)
                .applyMetric("play_video_duration" to duration)

        val logParams = HomeworkParams.getInstance().toRequestMap().toMutableMap()
        logParams["msg"] = throwable?.message ?: ""
        logParams["vwork_id"] = vwork_id

        MonitorReporter.report("exam", metricData.setExtra(JSONObject(logParams)).build())
    }
}
