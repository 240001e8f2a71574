/*
 * Declares persistence for doodle pages: saving and restoring operations per room and page, saving
 * counts, and looking up page handlers and indexes.
 */
package com.edu.classroom.doodle.storage

import com.edu.classroom.doodle.controller.DoodleHandler
import com.edu.classroom.doodle.listener.DoodleStartEndListener
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.operations.BaseOperation
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

interface DoodleRepository {
    /**
     * Both arguments are nullable, yet the return type is a non-null Int index.
     */
    fun findPageIndex(pageId: String?, count: Int?): Int
    fun saveOperations(roomId: String?, pageId: String?, operations: ArrayList<BaseOperation>?)
    /**
     * Here only the operations list and listener may be null, unlike the save methods, whose room
     * and page ids also accept null.
     */
    fun restoreOperations(
        roomId: String,
        pageId: String,
        operations: ArrayList<DoodleGroup>?,
        includeCount: Boolean,
        preloadMid: Boolean,
        listener: DoodleStartEndListener?
    )

    fun saveCounts(roomId: String?, pageId: String?, counts: Map<String, Int>)
    fun getPage(id: String?): DoodleHandler?
    val allPages: ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>
}
