/*
 * Keeps results in an in-memory LRU cache keyed by passThrough(data). get emits the cached value,
 * or fails with RamRepoException on a miss. put stores a result only when no entry exists yet. One
 * LongRef is shared by the subscribe hook and the success hook, so the success log reports the
 * time since subscription.
 */
package com.edu.classroom.base.storage

import android.util.LruCache
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.jvm.internal.Ref

/**
 * Storing data resources into ram. [RamRepository] may lose resources because of [LruCache] eviction.
 */
open class RamRepository<REQUEST_DATA : Any, RESULT>(lruSize: Int = 10) :
    Repository<REQUEST_DATA, RESULT> {

    /**
     * Holds at most lruSize entries, so a stored result may be evicted before a later get.
     */
    private val cache = LruCache<Any, RESULT>(lruSize)

    override fun get(data: REQUEST_DATA): Single<RESULT> {

        val startTime: Ref.LongRef = Ref.LongRef()
        startTime.element = 0

        val single = Single.create<RESULT> {
            val value = cache.get(passThrough(data))

            if (value != null) {
                RepoLogger.log(" (ram - get) success to get [$data] from ram")
                it.onSuccess(value)
            } else {
                RepoLogger.log(" (ram - get) Failed to get [$data] from ram")
                it.onError(RamRepoException())
            }
        }.doOnSubscribe(StartTimeRecorder<RESULT>(startTime))
            .doOnSuccess(DurationLogger(startTime))
        return single
    }

    override fun put(data: REQUEST_DATA, result: RESULT): Completable = Completable.create {
        // An existing entry is kept as is, so a second put for the same key does not replace the
        // first result.
        if (cache.get(passThrough(data)) == null) {
            cache.put(passThrough(data), result)
            RepoLogger.log(" (ram - store) success to store [$data] from ram")
        } else {
            RepoLogger.log(" (ram - store) already has key [$data]")
        }
        it.onComplete()
    }

    class RamRepoException : Exception("There is no resources mapping your given key.")

}
