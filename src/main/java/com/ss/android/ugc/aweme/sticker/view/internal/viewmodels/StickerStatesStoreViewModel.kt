/*
 * Caches one StickerStatesStore per category key for the lifetime of the ViewModel, so each
 * category keeps its own states across calls.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import androidx.lifecycle.ViewModel
import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.view.internal.StickerStatesStore
import com.ss.android.ugc.aweme.sticker.view.internal.main.DefaultStickerStatesStore

class StickerStatesStoreViewModel : ViewModel() {
    /** States stores cached per category key. */
    private val storesByCategory: MutableMap<String, StickerStatesStore> = mutableMapOf()

    fun getStatesStore(
        stickerFileService: EffectPermission,
        category: String,
    ): StickerStatesStore {
        // getOrPut creates a DefaultStickerStatesStore only the first time a key is requested.
        // Later calls with the same key return that same store and ignore the stickerFileService
        // they pass.
        return storesByCategory.getOrPut(category) {
            DefaultStickerStatesStore(
                stickerFileService,
            )
        }
    }
}
