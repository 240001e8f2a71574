/*
 * Loads the beauty list for outer. It tries local storage on an IO dispatcher and falls back to
 * the data config's beautyItem JSON, which is turned into categories.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class BeautyLoadCoroutine(private val outer: BeautySourceImpl) {
    suspend fun load() {
        val defaultFill = GlobalScope.async(Dispatchers.IO) {
            outer.localDataSource.load()
        }.await()
        if (defaultFill != null) {
            outer.updateBeautyList(defaultFill)
            // markLoaded gets false for locally stored data and true for config-built data. If
            // both sources are null, nothing is updated or marked.
            outer.markLoaded(false)
        } else {
            // Nothing stored locally: build the list from the data config instead
            val defaultJson = outer.settings.dataConfig.beautyItem
            if (defaultJson != null) {
                outer.updateBeautyList(outer.categoryMapper.buildCategories(defaultJson))
                outer.markLoaded(true)
            }
        }
    }
}
