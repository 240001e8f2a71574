/*
 * Supplies the match terms and the loading for rich chat text using two loaders built from the
 * context. Primary terms are the keys of the GroupEmojiCache entries and are resolved through
 * loadBitmap. Secondary terms are the keys of the GroupZipIndex entries and are resolved through
 * loadText. reset does nothing.
 */
package com.edu.classroom.im.ui.group.half.model

import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.emoji.GroupEmojiCache
import com.edu.classroom.base.ui.emoji.GroupZipIndex
import io.reactivex.Single
import javax.inject.Inject

@ClassroomUiScope
class ClassroomRichTextModel @Inject constructor(
    private val context: Context
) : AbstractRichTextMatcher(), CacheSource {
    override fun reset() {
    }

    private val bitmapLoader = GroupEmojiCache(context)
    private val textLoader = GroupZipIndex(context)

    /**
     * Takes the first element of each entry pair, so every term that findMatches reports is a key
     * that bitmapLoader lists.
     */
    override fun getPrimaryTerms(): List<String> {
        return bitmapLoader.listEntries().map { it.first }
    }

    override fun getSecondaryTerms(): List<String> {
        return textLoader.listEntries().map { it.first }
    }

    override fun loadText(key: String): Single<String> {
        return textLoader.get(key)
    }

    override fun loadBitmap(key: String): Single<Bitmap> {
        return bitmapLoader.get(key)
    }

    /**
     * Returns only the bitmap loader's entries; the text loader's entries are not included.
     */
    override fun listEntries(): List<Pair<String, Int>> {
        return bitmapLoader.listEntries()
    }
}
