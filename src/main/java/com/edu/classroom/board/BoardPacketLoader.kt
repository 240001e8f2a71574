/*
 * Connects the doodle submit handler to the repository. Each request starts a repository fetch,
 * copies the emitted result into an ArrayList for the optional callback, and sends errors to that
 * callback. One shared CompositeDisposable holds every subscription, so reset can cancel them
 * together.
 */
package com.edu.classroom.board

import com.edu.classroom.board.repo.DoodleRepository
import com.edu.classroom.doodle.listener.DoodleDataCallback
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.doodle.model.DoodleGroup
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BoardPacketLoader @Inject constructor() : DoodleSubmitHandler {

    /**
     * Field-injected, so it must be set before submit, submitAll or isBusy is called; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: DoodleRepository

    /**
     * Created on first use; clear in reset disposes the held subscriptions but leaves the
     * container usable for later submits.
     */
    private val disposables by lazy { CompositeDisposable() }

    override fun submit(
        roomId: String,
        boardId: String,
        pageId: String,
        maxPIdMap: Map<String, Int>,
        forceFetch: Boolean,
        callback: DoodleDataCallback?
    ) {
        disposables.add(
            repository.fetchDoodles(roomId, boardId, maxPIdMap, forceFetch)
                .subscribe({
                    callback?.onSuccess(ArrayList(it))
                }, {
                    callback?.onError(it)
                })
        )
    }

    override fun submitAll(
        roomId: String,
        boardId: String,
        supplyMap: Map<String, MutableList<Int>>,
        forceFetch: Boolean,
        callback: DoodleDataCallback?
    ) {
        disposables.add(
            repository.fetchDoodlesByLists(roomId, boardId, supplyMap, forceFetch)
                .subscribe({
                    callback?.onSuccess(ArrayList(it))
                }, {
                    callback?.onError(it)
                })
        )
    }

    /**
     * Reports the repository's isEnabled state, not whether any subscription held here is still
     * pending.
     */
    override fun isBusy(): Boolean {
        return repository.isEnabled()
    }

    override fun reset() {
        disposables.clear()
    }
}
