/*
 * Gives UI code one injected entry point for emoji bitmaps, one instance per classroom UI scope.
 * Both loadBitmap and listEntries forward to the group emoji cache, so only group keys resolve
 * here.
 */
package com.edu.classroom.base.ui.emoji

import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.base.di.ClassroomUiScope
import io.reactivex.Single
import javax.inject.Inject

@ClassroomUiScope
class EmojiBitmapRepository @Inject constructor(context: Context) {
    private val appContext: Context = context
    private val groupCache: GroupEmojiCache = GroupEmojiCache(appContext)
    private val quickWordStore: QuickWordImageStore = QuickWordImageStore(appContext)

    fun loadBitmap(key: String): Single<Bitmap> {
        return groupCache.get(key)
    }

    fun listEntries(): List<Pair<String, Int>> {
        return groupCache.listEntries()
    }
}
