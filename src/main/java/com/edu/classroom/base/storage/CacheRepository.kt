/*
 * Serves a request from three tiers: memory, a file-backed local store, and a download store. Each
 * tier is an anonymous object that forwards identity, key and file conversion back to this class.
 * get links the tiers through error callbacks. A memory miss retries memory under a per-identity
 * spin lock, then tries disk, then remote. The lock is released after the memory write-back or a
 * remote failure. put stores nothing, so the caches fill only as a side effect of get.
 */
package com.edu.classroom.base.storage

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

abstract class CacheRepository<REQUEST_DATA : Any, RESULT>(val context: Context) : FileRepository<REQUEST_DATA, RESULT>,
    KeyedRepository<REQUEST_DATA, RESULT> {

    private val ramRepo: Repository<REQUEST_DATA, RESULT> = object : RamRepository<REQUEST_DATA, RESULT>() {
        // Forwarding passThrough gives the memory tier the same request identity that keyLocks
        // uses.
        override fun passThrough(data: REQUEST_DATA): Any = this@CacheRepository.passThrough(data)
    }

    private val localRepo: Repository<REQUEST_DATA, RESULT> =
        object : AbsLocalRepository<REQUEST_DATA, RESULT>(cacheName) {
            override fun toKey(data: REQUEST_DATA): String = this@CacheRepository.toKey(data)

            override fun writeFile(value: RESULT, file: File): File = this@CacheRepository.writeFile(value, file)

            override fun readFile(file: File): RESULT = this@CacheRepository.readFile(file)
        }

    private val remoteRepo: Repository<REQUEST_DATA, RESULT> =
        object : DownloadRepository<REQUEST_DATA, RESULT>(cacheName) {
            // The remote tier downloads by cacheKey, while the disk and memory tiers use toKey.
            override fun downloadKey(data: REQUEST_DATA): String = this@CacheRepository.cacheKey(data)

            override fun writeFile(value: RESULT, file: File): File = this@CacheRepository.writeFile(value, file)

            override fun readFile(file: File): RESULT = this@CacheRepository.readFile(file)

            override fun toKey(data: REQUEST_DATA): String = this@CacheRepository.toKey(data)
        }

    /**
     * Holds the fallback subscriptions that get starts; nothing in this class disposes of them.
     */
    val disposables = CompositeDisposable()

    /**
     * Looks the data up in memory first, then on disk, then remotely.
     * Whatever is found is emitted and written back to the faster caches.
     */
    override fun get(data: REQUEST_DATA): Single<RESULT> {
        // Set when the result is subscribed and read after success, so the log reports time from
        // subscription to the first emitted value.
        var requestTimeStart = 0L
        val result = Single.create<RESULT> { finalEmiiter ->
            val remoteGetSingle = remoteRepo.get(data).doAfterSuccess { value ->
                finalEmiiter.onSuccess(value)
                // Disk write errors are ignored; only the memory write decides when the key is
                // released.
                localRepo.put(data, value).subscribe({}, {})
                ramRepo.put(data, value).subscribe({
                    releaseKey(data)
                }, {
                    releaseKey(data)
                })
            }.doOnError {
                finalEmiiter.onError(it)
                // A remote failure ends the chain, so the key held since the memory retry is freed
                // here.
                releaseKey(data)
            }

            val localGetSingle = localRepo.get(data).doAfterSuccess { value ->
                finalEmiiter.onSuccess(value)
                ramRepo.put(data, value).subscribe({
                    releaseKey(data)
                }, {
                    releaseKey(data)
                })
            }.doOnError {
                // A disk miss or read failure starts the remote load with the key still held.
                val d = remoteGetSingle.subscribe({}, {})
                disposables.add(d)
            }

            // The memory lookup runs on the io scheduler, while the outer Single is subscribed on
            // the main thread.
            val ramGetSingle = ramRepo.get(data)
                .doAfterSuccess { finalEmiiter.onSuccess(it) }
                .subscribeOn(Schedulers.io())
                .doOnError { e ->
                    e.printStackTrace()
                    // retry memory while holding the key, then fall back to disk
                    ramRepo.get(data).doOnSubscribe { acquireKey(data) }
                        .subscribe({
                            finalEmiiter.onSuccess(it)
                            // A retry hit frees the key at once; a miss falls through to disk
                            // without releasing it.
                            releaseKey(data)
                        }, { e2 ->
                            e2.printStackTrace()
                            val d = localGetSingle.subscribe({}, {})
                            disposables.add(d)
                        })
                }
            val disposable = ramGetSingle.subscribe({}, {})
            disposables.add(disposable)
        }.doOnSubscribe { requestTimeStart = System.currentTimeMillis() }
            .doAfterSuccess {
                RepoLogger.log(" (total - get - duration) get success in ${System.currentTimeMillis() - requestTimeStart}")
            }
            .subscribeOn(AndroidSchedulers.mainThread())

        return result
    }

    /**
     * Maps a request identity to a flag: 0 means free and 1 means held.
     */
    private val keyLocks = HashMap<Any, AtomicInteger>()

    /**
     * Spins until no other load holds the key of this request, then takes it.
     */
    private fun acquireKey(data: REQUEST_DATA) {
        // The map lock only guards creating the entry; the spin below runs outside it, so waiters
        // do not block creation for other identities.
        synchronized(keyLocks) {
            if (!keyLocks.containsKey(passThrough(data))) {
                keyLocks[passThrough(data)] = AtomicInteger(0)
            }
        }

        // Busy-waits on the current thread. If the flag is 1, the loop spins until releaseKey sets
        // it to 0, then this caller sets it to 1.
        while (!keyLocks[passThrough(data)]!!.compareAndSet(0, 1)) {
            //wait
        }
    }

    private fun releaseKey(data: REQUEST_DATA) {
        // Clears the flag whoever holds it; the entry must already exist, or the !! throws.
        keyLocks[passThrough(data)]!!.set(0)
    }

    /**
     * Completes immediately without storing anything.
     */
    override fun put(data: REQUEST_DATA, value: RESULT): Completable = Completable.complete()
}
