/*
 * Extends the doodle context to accept action batches and report a page's count.
 */
package com.edu.classroom.doodle.contract

import com.edu.classroom.doodle.model.action.BaseAction

interface DoodleOperationSink : DoodleContext {
    fun addOperations(operations: List<BaseAction>)
    fun getPageCount(pageId: String, preloadMid: Boolean): Int
}
