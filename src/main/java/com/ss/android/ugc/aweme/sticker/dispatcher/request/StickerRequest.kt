package com.ss.android.ugc.aweme.sticker.dispatcher.request

/**
 * A request passed to the sticker dispatcher
 */
interface StickerRequest<T>
