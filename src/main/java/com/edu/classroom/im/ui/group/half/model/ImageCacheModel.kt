/*
 * Serves emoji images from two caches built from the injected context, and gives the inherited
 * rich-text matcher the key names to look for. Bitmap loads try the half-screen cache first and
 * fall back to the group cache. The term list merges keys from both caches, but listEntries
 * reports only the primary cache. Text loading always yields an empty string, and reset holds no
 * state to clear.
 */
package com.edu.classroom.im.ui.group.half.model

import android.content.Context
import android.graphics.Bitmap
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.emoji.GroupEmojiCache
import com.edu.classroom.base.ui.emoji.HalfEmojiCache
import io.reactivex.Single
import javax.inject.Inject

@ClassroomUiScope
class ImageCacheModel @Inject constructor(private val context: Context) : AbstractRichTextMatcher(),
    CacheSource {

    private val primaryCache = HalfEmojiCache(context)
    private val secondaryCache = GroupEmojiCache(context)

    override fun listEntries(): List<Pair<String, Int>> {
        // Only the primary cache is listed here, while matching and bitmap loading also draw on
        // the secondary cache.
        return primaryCache.listEntries()
    }

    override fun loadText(key: String): Single<String> {
        return Single.just("")
    }

    override fun loadBitmap(key: String): Single<Bitmap> {
        // The secondary lookup starts only after the primary Single fails; the emitter then gets
        // the secondary result or the secondary error.
        return Single.create {
            primaryCache.get(key).subscribe({ bitmap: Bitmap ->
                it.onSuccess(bitmap)
            }, { e1 ->
                secondaryCache.get(key).subscribe({ bitmap: Bitmap ->
                    it.onSuccess(bitmap)
                }, { e2 ->
                    it.onError(e2)
                })
            })
        }
    }

    /**
     * Kotlin union keeps first-seen order and drops repeats, so primary keys [a, b] and secondary
     * keys [b, c] give [a, b, c].
     */
    override fun getPrimaryTerms(): List<String> = primaryCache.listEntries().map {
            it.first
        }.union(secondaryCache.listEntries().map {
            it.first
        }).toList()

    override fun getSecondaryTerms(): List<String> = emptyList()

    override fun reset() {
    }

}
