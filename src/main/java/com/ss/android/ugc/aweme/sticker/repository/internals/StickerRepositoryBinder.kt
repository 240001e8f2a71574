/*
 * Category repository that is bound to a StickerRepositoryStreams source and can clear its cache.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals

import com.ss.android.ugc.aweme.sticker.repository.api.CategoryRepository

interface StickerRepositoryBinder : CategoryRepository {
    fun bindRepository(repository: StickerRepositoryStreams)

    fun clearCache()
}
