package com.edu.classroom.board

import com.edu.classroom.board.repo.DoodleRepository
import com.edu.classroom.doodle.listener.DoodleDataCallback
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.doodle.model.DoodleGroup
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BoardPacketLoader @Inject constructor() : DoodleSubmitHandler {

    @Inject
    lateinit var repo: DoodleRepository

    private val disposables by lazy { CompositeDisposable() }

    override fun submit(
        boardId: String,
        pageId: String,
        roomId: String,
        maxPIdMap: Map<String, Int>,
        forceFetch: Boolean,
        callback: DoodleDataCallback?
    ) {
        disposables.add(
            repo.getBoardPacket(roomId, boardId, maxPIdMap, forceFetch)
                .a({
                    callback?.onSuccess(it as ArrayList<DoodleGroup>)
                }, {
                    callback?.onError(it)
                })
        )
    }

    override fun submitAll(
        boardId: String,
        roomId: String,
        supplyMap: Map<String, List<Int>>,
        forceFetch: Boolean,
        callback: DoodleDataCallback?
    ) {
        disposables.add(
            repo.getPacket(roomId, boardId, supplyMap, forceFetch)
                .a({
                    callback?.onSuccess(it as ArrayList<DoodleGroup>)
                }, {
                    callback?.onError(it)
                })
        )
    }

    override fun isBusy(): Boolean {
        return repo.isEnabled
    }

    override fun reset() {
        disposables.clear()
    }
}
