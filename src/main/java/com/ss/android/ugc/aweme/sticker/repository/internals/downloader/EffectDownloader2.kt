/*
 * Fixes DownloadObserver to StickerDownloadRequest keys with StickerDownloadInfo results, under
 * one interface name.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.downloader

import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadInfo
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.tools.repository.api.DownloadObserver

interface EffectDownloader2 : DownloadObserver<StickerDownloadRequest, StickerDownloadInfo>
