/*
 * Keeps one GroupStateModel per GroupTool, indexed by tool.index, and updates them from
 * ImStateSource.stateFlag. Observation starts at construction and ends only when reset is called.
 * Each state value either sets a global error message, resets some tools and reports an error on
 * ASR, or resets every tool. isToolEnabled toggles the requested tool and starts the others that
 * come before it in the array.
 */
package com.edu.classroom.im.ui.group.half.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.im.ui.group.model.GroupStateModel
import com.edu.classroom.im.ui.group.viewmodel.GroupTool
import com.edu.classroom.im.ui.group.viewmodel.GroupToolController
import com.edu.classroom.im.ui.state.ImStateSource
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
class GroupToolStateManager @Inject constructor(
    @Named private val relationShip: ImStateSource
) : GroupToolController {

    /**
     * Sized by the number of GroupTool values, so every tool.index must fall between 0 and size
     * minus 1.
     */
    private val toolStates = Array(GroupTool.values().size) {
        GroupStateModel()
    }

    private val stateObserver = object : Observer<Int> {
        override fun onChanged(it: Int) {
            onStateChanged(it)
        }

        private fun onStateChanged(integer: Int) {
            // The branches are checked in order and the first match wins. For example, a value
            // carrying both flags 64 and 8 takes only the global-message branch.
            when {
                ImStateSource.run {
                    hasFlags(integer, 64)
                            || hasFlags(integer, 1)
                            || hasFlags(integer, 16)
                            || hasFlags(integer, 4)
                } -> {
                    setGlobalMessage("禁言中")
                }
                ImStateSource.run {
                    hasFlags(integer, 8)
                            || hasFlags(integer, 128)
                            || hasFlags(integer, 1024)
                } -> {
                    // EMOJI and INPUT are reset and ASR gets an error; any other tool keeps its
                    // current state.
                    resetTool(GroupTool.EMOJI)
                    resetTool(GroupTool.INPUT)
                    setToolMessage(GroupTool.ASR, "连麦中语音转文字不可用")
                }
                else -> {
                    // Reached when none of the listed flags are set.
                    resetAll()
                }
            }
        }
    }

    init {
        // observeForever is not tied to a lifecycle, so the observer stays registered until reset
        // removes it.
        relationShip.stateFlag.observeForever(stateObserver)
    }

    override fun getToolState(tool: GroupTool): LiveData<GroupStateModel.GroupEffect> {
        return toolStates[tool.index].liveState
    }

    /**
     * Returns from inside the loop, so models after the matching index are not started. For
     * example, with three tools and index 1, model 0 is started, model 1 is toggled, and model 2
     * is untouched. Returns false only when no index matches.
     */
    override fun isToolEnabled(tool: GroupTool): Boolean {
        toolStates.forEachIndexed { index, groupStateModel ->
            if (tool.index == index) {
                return groupStateModel.toggle()
            } else {
                groupStateModel.start()
            }
        }
        return false
    }

    override fun refreshTools() {
        toolStates.forEach {
            it.start()
        }
    }

    private fun setToolMessage(tool: GroupTool, s: String) {
        toolStates[tool.index].reportError(s)
    }

    private fun setGlobalMessage(s: String) {
        toolStates.forEach {
            it.reportError(s)
        }
    }

    private fun resetTool(tool: GroupTool) {
        toolStates[tool.index].reset()
    }

    private fun resetAll() {
        toolStates.forEach {
            it.reset()
        }
    }

    override fun reset() {
        relationShip.stateFlag.removeObserver(stateObserver)
    }
}
