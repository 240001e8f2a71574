/*
 * Resolves a group emoji key to the file name of the archive that animates it, as an asynchronous
 * lookup that fits the Repository interface. The lookup runs on the IO scheduler and answers on
 * the main thread, although it only reads an in-memory map; writes complete at once and store
 * nothing.
 */
package com.edu.classroom.base.ui.emoji

import android.content.Context
import com.edu.classroom.base.storage.Repository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupZipIndex(private val appContext: Context): Repository<String, String> {
    fun listEntries(): List<Pair<String, String>> {
        return groupZips.toList()
    }

    override fun get(data: String): Single<String> {
        return Single.create<String> {
            val fileName = groupZips[data]
            // Keys without an archive, such as "[group_one]", fail with an error instead of
            // yielding a null name.
            if (fileName == null) {
                it.onError(Exception("无 key 为 $data 的动图资源"))
            } else {
                it.onSuccess(fileName)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun put(data: String, result: String): Completable {
        return Completable.complete()
    }

    // Group emoji key to the animation archive that plays it.
    private val groupZips = linkedMapOf(
        "[group_ok]" to "ok.zip",
        "[group_well_done]" to "sixsixsix.zip",
        "[group_laughtocry]" to "laugh.zip",
        "[group_cry]" to "sad.zip",
        "[group_doubt]" to "question.zip",
        "[group_fighting]" to "fight.zip"
    )
}
