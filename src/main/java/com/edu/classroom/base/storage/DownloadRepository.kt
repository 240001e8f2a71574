package com.edu.classroom.base.storage

import com.edu.classroom.base.preload.resource.rxtask.FileDownloadTask
import io.reactivex.Completable
import io.reactivex.Single

abstract class DownloadRepository<REQUEST_DATA : Any, RESULT>(
    private val localStorePosition: String
) :
    KeyedRepository<REQUEST_DATA, RESULT> {

    // The local store position doubles as the cache name
    override val cacheName get() = localStorePosition

    // Storing does nothing here
    override fun put(data: REQUEST_DATA, value: RESULT): Completable = Completable.complete()

    // The address the file is downloaded from
    abstract fun downloadKey(data: REQUEST_DATA): String

    override fun get(data: REQUEST_DATA): Single<RESULT> {
        // Taken when get() is called, so the logged duration includes any wait before
        // subscription.
        val start = System.currentTimeMillis()
        // Duration is logged after the map, so it includes readFile time.
        return (FileDownloadTask(downloadKey(data), toKey(data), localStorePosition, null).map {
            readFile(it)
        }).doOnSubscribe { RepoLogger.log(" (remote - get) started to get $data from ${downloadKey(data)}") }
            .doOnSuccess(DownloadDurationLogger(start))
    }
}
