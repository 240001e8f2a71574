/*
 * Caches values as files named by toKey(data) inside the directory localStorePosition, with toKey,
 * readFile and writeFile left to subclasses. get reads a file and put writes one, both inside Rx
 * sources that run on the io scheduler and deliver on the Android main thread. A per-key
 * AtomicInteger in lockCounters serves as a spin lock. put raises it to 1 while writing, and both
 * methods busy-wait until it is 0 before touching the file, so a read waits out a write already in
 * progress for the same key.
 */
package com.edu.classroom.base.storage

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * forceFresh makes put overwrite an existing file instead of keeping it.
 */
abstract class AbsLocalRepository<REQUEST_DATA : Any, RESULT>(
    private val localStorePosition: String,
    private val forceFresh: Boolean = false
) : FileRepository<REQUEST_DATA, RESULT> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds one counter per distinct request, keyed by REQUEST_DATA equality. waitForLock adds the
     * entries, nothing removes them, and every access to the map itself is synchronized on it.
     */
    private val lockCounters = HashMap<REQUEST_DATA, AtomicInteger>()

    override val cacheName: String
        get() = localStorePosition

    override fun get(data: REQUEST_DATA): Single<RESULT> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 24377)
        if (proxyResult.isSupported) {
            return proxyResult.result as Single<RESULT>
        }
        // Shared by the two timing consumers below; it belongs to this returned Single, so a
        // second subscription overwrites the start time.
        val startTime = Ref.LongRef()
        return Single.create<RESULT> { e ->
            RepoLogger.log(" (local - get) try to get $data from local...")
            // get only waits and never takes the counter, so concurrent reads of one key do not
            // block each other.
            waitForLock(data)
            RepoLogger.log(" (local - get) get $data lock success")
            try {
                val file = File("${localStorePosition}/${toKey(data)}")
                if (file.exists()) {
                    RepoLogger.log(" (local - get) success to get $data from ${file.absolutePath}")
                    val result = readFile(file)
                    e.onSuccess(result)
                } else {
                    RepoLogger.log(" (local - get) fail to get $data from ${file.absolutePath}")
                    // A distinct exception type lets callers tell an absent file apart from a
                    // failed read.
                    e.onError(LocalRepoNoSuchFileException())
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
                RepoLogger.log(" (local - get) get $data from local exception. ${e1.message}")
                e.onError(e1)
            } catch (e1: Exception) {
                e1.printStackTrace()
                RepoLogger.log(" (local - get) get $data from local exception. ${e1.message}")
                e.onError(e1)
            }
        }.doOnSubscribe(StartTimeConsumer<Any?>(startTime))
            .doOnSuccess(EndTimeConsumer(startTime))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    class LocalRepoNoSuchFileException : Exception("There is no such a file in disk.")

    override fun put(data: REQUEST_DATA, value: RESULT): Completable {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(data, value), this, changeQuickRedirect, false, 24378)
        if (proxyResult.isSupported) {
            return proxyResult.result as Completable
        }
        return Completable.create { e: CompletableEmitter ->
            waitForLock(data)
            RepoLogger.log(" (local - store) get $data lock success")
            // The non-null assertion holds because waitForLock has just inserted this key's
            // counter.
            val counter = synchronized(lockCounters) { lockCounters[data]!! }
            // Spins until it swaps 0 for 1; another put that passed waitForLock at the same moment
            // loses the swap and keeps spinning.
            while (!counter.compareAndSet(0, 1)) {
                // waiting
            }
            try {
                val file = File("$localStorePosition/${toKey(data)}")
                // With forceFresh an existing file is written again. Without it, an existing file
                // is left untouched and the Completable still completes.
                if (forceFresh && file.exists()) {
                    RepoLogger.log(" (local - store) force update $data resource")
                    file.deleteOnExit()
                    writeFile(value, file)
                    RepoLogger.log(" (local - store) success to store $data from ${file.absolutePath}")
                } else if (!file.exists()) {
                    writeFile(value, file)
                    RepoLogger.log(" (local - store) success to store $data from ${file.absolutePath}")
                } else {
                    RepoLogger.log(" (local - store) $data is already exists")
                }
                e.onComplete()
            } catch (ex: IOException) {
                RepoLogger.log(" (local - store) failed to store $data with exception ${ex.message}")
                ex.printStackTrace()
                e.onError(ex)
            } catch (ex: Exception) {
                RepoLogger.log(" (local - store) failed to store $data with exception ${ex.message}")
                ex.printStackTrace()
                e.onError(ex)
            } finally {
                // The counter is released in finally so a failed write does not leave readers and
                // writers of this key spinning forever.
                counter.set(0)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun waitForLock(o: REQUEST_DATA) {
        if (PatchProxy.proxy(arrayOf<Any?>(o), this, changeQuickRedirect, false, 24379).isSupported) {
            return
        }
        // Creating the counter under the map's lock keeps two threads from installing different
        // counters for one new key.
        val counter = synchronized(lockCounters) {
            if (!lockCounters.containsKey(o)) {
                lockCounters[o] = AtomicInteger(0)
            }
            lockCounters[o]!!
        }

        // Busy-waits on the calling io thread with no sleep while the counter is 1.
        while (counter.get() != 0) {
            // waiting
        }
    }

    /**
     * Records the subscription time into the shared LongRef when the get source is subscribed.
     */
    class StartTimeConsumer<T>(private val startTime :Ref.LongRef): Consumer<Disposable> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(disposable :Disposable) {
            if (PatchProxy.proxy(arrayOf<Any?>(disposable), this, changeQuickRedirect, false, 24383).isSupported) {
                return
            }
            startTime.element = System.currentTimeMillis()
        }
    }

    class EndTimeConsumer(private val startTime :Ref.LongRef): Consumer<Any?> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun accept(result :Any?) {
            if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 24384).isSupported) {
                return
            }
            // Logs the milliseconds since subscription and runs only on success; for example,
            // subscribing at 1000 and succeeding at 1250 logs 250.
            RepoLogger.log(" (local - get) load success in ${System.currentTimeMillis() - startTime.element}")
        }
    }
}
