/*
 * A StickerFetcher that adds nothing and relies only on the interface's default members.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.fetcher

import com.ss.android.ugc.aweme.sticker.fetch.StickerFetcher

class DefaultStickerFetcher : StickerFetcher
