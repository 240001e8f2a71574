/*
 * Supplies the StickerRepository to callers.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

interface StickerRepositoryProvider {
    fun getRepository(): StickerRepository
}
