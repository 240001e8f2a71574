/*
 * Contract for group tools: an observable effect state per tool, a synchronous enabled check, a
 * refresh trigger, and the reset inherited from StateResettable.
 */
package com.edu.classroom.im.ui.group.viewmodel

import androidx.lifecycle.LiveData

import com.edu.classroom.im.ui.group.model.GroupStateModel
import com.edu.classroom.im.ui.state.StateResettable

/**
 * 班级群聊工具栏
 */
interface GroupToolController : StateResettable {
    /**
     * Returns LiveData, so callers observe changes to a tool's effect rather than reading it once.
     */
    fun getToolState(tool: GroupTool): LiveData<GroupStateModel.GroupEffect>
    fun isToolEnabled(tool: GroupTool): Boolean
    fun refreshTools()
}
