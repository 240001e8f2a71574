/*
 * Logging helpers for the texture manager. Each one builds a Bundle and sends it through
 * ApertureLogger.info under a shared event-name prefix. Observer events carry the uid, tag, video
 * type name and queue rank, and change events carry the from/to tags. The queue reports acquire
 * and release, and the manager reports owner changes and texture updates.
 */
package com.edu.aperture.texture_manager

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.texture_manager.VideoTextureObserver

/**
 * Every event name gets the prefix, so "acquire_observer" is logged as
 * "video_manager_acquire_observer".
 */
private fun ApertureLogger.reportEvent(eventName: String, bundle: Bundle) {
    info("video_manager_$eventName", bundle)
}

/**
 * A null videoType is stored as a null "video_tag" entry, and rank is the observer's index in its
 * queue, with 0 meaning the top.
 */
internal fun ApertureLogger.reportAcquire(
    observer: VideoTextureObserver,
    rank: Int,
) {
    reportEvent(
        "acquire_observer",
        bundleOf(
            "uid" to observer.uid,
            "priority" to observer.priority,
            "tag" to observer.tag,
            "video_tag" to observer.videoType?.name,
            "rank" to rank,
        )
    )
}

internal fun ApertureLogger.reportRelease(observer: VideoTextureObserver, rank: Int) {
    reportEvent(
        "release_observer",
        bundleOf(
            "uid" to observer.uid,
            "tag" to observer.tag,
            "video_tag" to observer.videoType?.name,
            "rank" to rank,
        )
    )
}

internal fun ApertureLogger.reportOwnerChanged(
    uid: String,
    tag: IPlaybackVideoProvider.VideoTag?,
    fromTag: String?,
    toTag: String?,
) {
    reportEvent(
        "owner_changed",
        bundleOf(
            "uid" to uid,
            "video_tag" to tag?.name,
            "from_tag" to fromTag,
            "to_tag" to toTag,
        )
    )
}

internal fun ApertureLogger.reportTextureUpdate(
    uid: String,
    tag: IPlaybackVideoProvider.VideoTag?,
    updateTag: String?,
) {
    reportEvent(
        "receive_video_view",
        bundleOf(
            "uid" to uid,
            "video_tag" to tag?.name,
            "update_tag" to updateTag,
        )
    )
}
