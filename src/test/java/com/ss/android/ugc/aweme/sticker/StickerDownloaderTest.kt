package com.ss.android.ugc.aweme.sticker

import androidx.test.core.app.ApplicationProvider
import com.edu.classroom.waitFor
import com.edu.android.daliketang.videohomework.core.ToolsServiceFactory
import com.ss.android.ugc.aweme.sticker.fetcher.DefaultStickerDownloader
import com.ss.android.ugc.aweme.sticker.fetcher.MusicDownloadInterceptor
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.CachingStickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader2
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.PlatformFileService
import com.ss.android.ugc.effectmanager.effect.model.Effect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue

/**
 * A sticker download through the sticker downloaders over the record screen's effect platform: a sticker the platform
 * already holds succeeds at once and counts as downloaded; one it can't fetch (it names no file) fails.
 */
@RunWith(RobolectricTestRunner::class)
class StickerDownloaderTest {

    @Test
    fun heldStickerSucceedsAndUnfetchableOneFails() {
        val platform = ToolsServiceFactory.create(ApplicationProvider.getApplicationContext())
        val caching = CachingStickerDownloader(
            PlatformFileService { platform },
            { DefaultStickerDownloader },
            object : MusicDownloadInterceptor {
                override fun intercept(effect: Effect) = false
            },
            { platform })
        val downloader = EffectDownloader(caching, 2)
        // The outcome of each download, as the record screen's sticker download observer hears it.
        val outcomes = LinkedBlockingQueue<Pair<String, Exception?>>()
        downloader.setListener(object : EffectDownloader2 {
            override fun onSuccess(key: StickerDownloadRequest, time: Long?, info: StickerDownloadInfo?) {
                outcomes.put(key.effect.effectId to null)
            }

            override fun onFailure(key: StickerDownloadRequest, time: Long?, e: Exception?, info: StickerDownloadInfo?) {
                outcomes.put(key.effect.effectId to (e ?: Exception("no exception")))
            }
        })

        // A non-zero effect type is one the platform holds without a file (checkEffectExist).
        val held = Effect().apply { id = "1"; effectId = "held"; effectType = 1 }
        downloader.observe(StickerDownloadRequest(held), true)
        // the platform answers on the main thread
        waitFor { outcomes.isNotEmpty() }
        assertEquals("held" to null, outcomes.poll())
        assertTrue(downloader.isEffectDownloaded(held))

        val remote = Effect().apply { id = "2"; effectId = "remote" }
        downloader.observe(StickerDownloadRequest(remote), true)
        waitFor { outcomes.isNotEmpty() }
        val failed = outcomes.poll()
        assertEquals("remote", failed?.first)
        assertNotNull(failed?.second)
        assertFalse(downloader.isEffectDownloaded(remote))
    }
}
