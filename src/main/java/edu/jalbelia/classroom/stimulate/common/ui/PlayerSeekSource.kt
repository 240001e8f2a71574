/*
 * Seeks the shared audio player to the given position on each subscribe, then completes the
 * observer straight away.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import edu.jalbelia.classroom.base.player.AudioPlayer
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

/**
 * 跳转播放位置后立即完成
 */
class PlayerSeekSource(private val position: Int) : CompletableSource {
    override fun subscribe(observer: CompletableObserver) {
        AudioPlayer.instance().seekTo(position)
        observer.onComplete()
    }
}
