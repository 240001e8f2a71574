package com.edu.classroom.classvideo.api

/**
 * The class video as the room's state gives it: which media (identifier, media id and type), its
 * status (a MediaStatus value), the play progress in ms and the media's cover urls.
 */
class FSMMediaData {
    var identifier: String = ""
    var mediaType: Int = 0
    var playProgress: Int = 0
    var mediaStatus: Int = 0
    var mediaId: String = ""
    var coverUrls: List<String> = emptyList()

    override fun toString(): String =
        "FSMMediaData(identifier=$identifier, mediaType=$mediaType, mediaStatus=$mediaStatus, playProgress=$playProgress, mediaId=$mediaId)"
}
