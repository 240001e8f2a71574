/*
 * Extends the doodle context so a title can be set and a page's actions loaded.
 */
package com.edu.classroom.doodle.contract

import com.edu.classroom.doodle.model.action.BaseAction

interface DoodleEditor : DoodleContext {
    fun setTitle(title: String)
    fun loadOperations(
        pageId: String,
        operations: List<BaseAction>,
        cleanData: Boolean,
        animate: Boolean,
        countFromNet: Boolean
    )
}
