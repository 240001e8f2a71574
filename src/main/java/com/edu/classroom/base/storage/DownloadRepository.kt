package com.edu.classroom.base.storage

import com.edu.classroom.base.preload.resource.rxtask.FileDownloadTask
import io.reactivex.Completable
import io.reactivex.Single

abstract class DownloadRepository<REQUEST_DATA : Any, RESULT>(
    private val localStorePosition: String
) :
    KeyedRepository<REQUEST_DATA, RESULT> {

    // The local store position doubles as the cache name
    override fun getCacheName() = localStorePosition

    // Storing does nothing here
    override fun store(data: REQUEST_DATA, result: RESULT): Completable = Completable.complete()

    override fun get(data: REQUEST_DATA): Single<RESULT> {
        // Taken when get() is called, so the logged duration includes any wait before
        // subscription.
        val start = System.currentTimeMillis()
        // Duration is logged after the map, so it includes readFile time.
        return (FileDownloadTask(key(data), passThrough(data), localStorePosition, null).map {
            readFile(it)
        }).doOnSubscribe { RepoLogger.log(" (remote - get) started to get $data from ${key(data)}") }
            .doOnSuccess(DownloadDurationLogger(start))
    }
}
