/*
 * Marker subtype of StickerHandler that adds no members.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

interface ChainedStickerHandler : StickerHandler
