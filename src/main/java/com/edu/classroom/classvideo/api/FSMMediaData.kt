package com.edu.classroom.classvideo.api

import com.google.gson.annotations.SerializedName

/**
 * The class video as the room's state gives it: which media (identifier, media id and type), its
 * status (a MediaStatus value), the play progress in ms and the media's cover urls. Two are equal when all of
 * these are (the older screens keep the class video open while the same media data comes again).
 */
class FSMMediaData {
    var identifier: String = ""
    @SerializedName("media_type")
    var mediaType: Int = 0
    @SerializedName("play_progress")
    var playProgress: Int = 0
    @SerializedName("media_status")
    var mediaStatus: Int = 0
    @SerializedName("media_id")
    var mediaId: String = ""
    @SerializedName("cover_urls")
    var coverUrls: List<String> = emptyList()

    override fun equals(other: Any?): Boolean =
        other is FSMMediaData && identifier == other.identifier && mediaType == other.mediaType &&
            playProgress == other.playProgress && mediaStatus == other.mediaStatus && mediaId == other.mediaId &&
            coverUrls == other.coverUrls

    override fun hashCode(): Int =
        listOf(identifier, mediaType, playProgress, mediaStatus, mediaId, coverUrls).hashCode()

    override fun toString(): String =
        "FSMMediaData(identifier=$identifier, mediaType=$mediaType, mediaStatus=$mediaStatus, playProgress=$playProgress, mediaId=$mediaId)"
}
