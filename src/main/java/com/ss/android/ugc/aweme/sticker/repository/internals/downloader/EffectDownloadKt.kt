/*
 * Extension helpers that wrap an Effect in a StickerDownloadRequest, either to start observing its
 * download or to ask whether it is still downloading.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadApi
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.DownloadState

fun StickerDownloadApi.download(
    effect: Effect,
    isManual: Boolean = false,
    keepObserving: Boolean = true
) = observe(StickerDownloadRequest(effect, isManual), keepObserving)

/**
 * PENDING or START counts as downloading. Unless pendingOnly is set, the flag from the status pair
 * must also be true. With no status known, the answer is false.
 */
fun StickerDownloadApi.isEffectDownloading(effect: Effect, pendingOnly: Boolean) =
    getDownloadStatus(StickerDownloadRequest(effect))?.let { (downloadState, flag) ->
        val isDownloading = downloadState == DownloadState.PENDING
                || downloadState == DownloadState.START
        if (pendingOnly) isDownloading else isDownloading && flag
    } ?: false

fun StickerPresenter2.isEffectDownloading(
    effect: Effect,
    pendingOnly: Boolean = false
) = repository.getDownloadApi().isEffectDownloading(effect, pendingOnly)
