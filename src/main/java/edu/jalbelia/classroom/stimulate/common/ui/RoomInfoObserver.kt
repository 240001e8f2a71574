/*
 * Watches room refreshes. Each non-null RoomInfo has its extra JSON parsed into RoomExtraInfo, and
 * the parsed level goes to the fragment's view model.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import androidx.lifecycle.Observer
import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.ui.utils.UiTaskHelper
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.drariza.common.RoomInfo

/**
 * 刷新房间时监听等级信息更新
 */

class RoomInfoObserver(private val fragment: GoldAnimFragment) : Observer<Any> {
    /**
     * Values must be RoomInfo or null, or the cast throws.
     */
    override fun onChanged(it: Any?) {
        this.handleRoomInfo(it as RoomInfo?)
    }
    fun handleRoomInfo(info: RoomInfo?) {
        info?: return
        UiTaskHelper.runTask(
            {
                JsonUtils.instance().fromJson(info.extra, RoomExtraInfo::class.java)
            },
            {
                fragment.viewModel.updateLevel(it.level())
            }
        )
    }
}
