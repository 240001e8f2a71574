// Stand-in for the recorder tools SDK's sticker music status (com.ss.android.ugc.aweme.shortvideo.ui), outside code
// that can't be had: which stickers (by effect id) have their music downloaded, and that music.
package com.ss.android.ugc.aweme.shortvideo.ui

import com.ss.android.ugc.aweme.sticker.AvMusic
import java.util.concurrent.ConcurrentHashMap

object StickerMusicManager {
    private val ready = ConcurrentHashMap<String, AvMusic>()

    /** The sticker's music is done: with its music and file, or (no arguments) with none to use. */
    @JvmStatic
    @JvmOverloads
    fun onMusicDownloaded(effectId: String, music: AvMusic? = null, path: String? = null) {
        ready[effectId] = music?.let { AvMusic(it.id, path ?: it.path) } ?: AvMusic("", null)
    }

    @JvmStatic
    fun isMusicReady(effectId: String): Boolean = ready.containsKey(effectId)
}
