// Stand-in for the recorder tools SDK's sticker music paths (com.ss.android.ugc.aweme.sticker.utils), outside code
// that can't be had: where each sticker music (by its id) was saved once downloaded.
package com.ss.android.ugc.aweme.sticker.utils

import java.util.concurrent.ConcurrentHashMap

object MusicStickerUtils {
    private val paths = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun recordMusicPath(musicId: String, path: String) {
        paths[musicId] = path
    }

    /** The saved file of the music, or null if it was never downloaded or its file is gone. */
    @JvmStatic
    fun getMusicFilePath(musicId: String): String? = paths[musicId]?.takeIf { java.io.File(it).exists() }
}
