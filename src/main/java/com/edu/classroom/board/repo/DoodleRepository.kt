/*
 * Contract for loading a board's doodle groups, keyed by user id with either one Int or a list of
 * Ints per user. isEnabled is false unless a subclass overrides it.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.doodle.model.DoodleGroup
import io.reactivex.Single

/**
 * 获取用户演草数据
 */
abstract class DoodleRepository {
    abstract fun fetchDoodles(
        boardId: String,
        roomId: String,
        userIds: Map<String, Int>,
        isClear: Boolean
    ): Single<List<DoodleGroup>>
    abstract fun fetchDoodlesByLists(
        boardId: String,
        roomId: String,
        userIds: Map<String, List<Int>>,
        isClear: Boolean
    ): Single<List<DoodleGroup>>

    open fun isEnabled(): Boolean = false
}
