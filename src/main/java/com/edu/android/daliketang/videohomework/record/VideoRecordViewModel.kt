/*
 * Prefetches a song by id. It requests the song list for a single id, hands the first returned
 * song to MusicDownloader, and reports the outcome with elapsed milliseconds. The subscription is
 * registered through disposables so the view model tracks it. The fetcher is looked up lazily on
 * the first preloadMusic call.
 */
package com.edu.android.daliketang.videohomework.record

import com.edu.android.base.videohomwork.VhResultReporter
import com.edu.android.base.videohomwork.datasource.VideoHomeworkFetcher
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.videohomework.ui.music.util.MusicDownloader
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoRecordViewModel : DisposableViewModel() {
    private val fetcher: VideoHomeworkFetcher by lazy {
        ApiServiceHolder.getInstance().getService(VideoHomeworkFetcher::class.java)
    }

    /**
     * Each call starts a new fetch, and repeated ids are not deduplicated here.
     */
    fun preloadMusic(songId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(songId),
                this,
                changeQuickRedirect,
                false,
                16853
            ).isSupported
        ) {
            return
        }
        // timeStamp measures the fetch; a response arriving 200 ms after the call reports 200.
        val timeStamp = System.currentTimeMillis()
        fetcher.getVideoSongById(listOf(songId)).io2Main().subscribeSuccessError(
            disposables, {
                if (PatchProxy.proxy(
                        arrayOf<Any>(it),
                        this,
                        changeQuickRedirect,
                        false,
                        16855
                    ).isSupported
                ) {
                    return@subscribeSuccessError
                }
                val songs = it.songs
                // A null or empty songs list ends the call without any report, and nothing is
                // downloaded.
                if (!songs.isNullOrEmpty()) {
                    // Only songs[0] is used even when more come back, and its url and id go into
                    // the success report.
                    MusicDownloader.download(songs[0])
                    VhResultReporter.reportGetSpecifiedSong(
                        0, System.currentTimeMillis() - timeStamp,
                        songs[0].url, songs[0].id
                    )
                }
            }, {
                if (PatchProxy.proxy(
                        arrayOf<Any>(it),
                        this,
                        changeQuickRedirect,
                        false,
                        16856
                    ).isSupported
                ) {
                    return@subscribeSuccessError
                }
                // Failure reports status 1 with empty url and id strings, since no song was
                // received, plus the throwable.
                VhResultReporter.reportGetSpecifiedSong(
                    1, System.currentTimeMillis() - timeStamp,
                    "", "", it
                )
            }
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
