/*
 * Declares a resettable source that matches keys in text, loads text or a bitmap for a key as
 * RxJava Singles, and lists its entries as string and number pairs.
 */
package com.edu.classroom.im.ui.group.half.model

import android.graphics.Bitmap
import com.edu.classroom.im.ui.state.StateResettable
import io.reactivex.Single

interface CacheSource : StateResettable {
    fun findMatches(key: String): Sequence<MatchResult>

    fun findMatchesAt(key: String): Sequence<MatchResult>

    fun loadText(key: String): Single<String>

    fun loadBitmap(key: String): Single<Bitmap>

    fun listEntries(): List<Pair<String, Int>>
}
