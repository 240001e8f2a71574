/*
 * Turns emoji keys into bitmaps decoded from bundled drawable resources, with each subclass
 * supplying the key-to-resource map. Lookups run as a Single that decodes on the IO scheduler and
 * delivers on the main thread.
 */
package com.edu.classroom.base.ui.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.edu.classroom.base.storage.Repository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class AbstractEmojiBitmapCache(private val appContext: Context) : Repository<String, Bitmap> {

    /**
     * Returns a new list of key and resource id pairs in the map's insertion order.
     */
    fun listEntries(): List<Pair<String, Int>> {
        return drawableMap.toList()
    }

    override fun get(data: String): Single<Bitmap> {
        return Single.create<Bitmap> {
            // An unknown key fails the Single rather than emitting anything, and decode exceptions
            // also reach the subscriber through onError.
            if (drawableMap.containsKey(data)) {
                try {
                    it.onSuccess(BitmapFactory.decodeResource(appContext.resources, drawableMap[data]!!))
                } catch (e: Exception) {
                    it.onError(e)
                }
            } else {
                it.onError(Exception("There is not value mapping your gavin key [${data}]."))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Bitmaps come from bundled resources, so nothing is stored.
    override fun put(data: String, result: Bitmap): Completable {
        return Completable.complete()
    }

    /**
     * Read only when get or listEntries runs, after the subclass constructor has filled it.
     */
    abstract val drawableMap: LinkedHashMap<String, Int>
}
