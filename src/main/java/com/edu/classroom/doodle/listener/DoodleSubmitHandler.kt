/*
 * Submits integer packet maps for one page, or through submitAll a list of ints per key for a
 * board, and can return data to a callback; it also reports whether it is busy and can be reset.
 */
package com.edu.classroom.doodle.listener

interface DoodleSubmitHandler {
    fun submit(
        roomId: String,
        boardId: String,
        pageId: String,
        packets: Map<String, Int>,
        getData: Boolean,
        listener: DoodleDataCallback?
    )

    fun submitAll(
        roomId: String,
        boardId: String,
        packets: Map<String, MutableList<Int>>,
        getData: Boolean,
        listener: DoodleDataCallback?
    )

    fun isBusy(): Boolean
    fun reset()
}
