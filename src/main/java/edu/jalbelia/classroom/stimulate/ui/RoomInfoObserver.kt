/*
 * Observes room info updates and passes the honor-star setting, parsed from the room's JSON extra,
 * into the fragment's view model.
 */
package edu.jalbelia.classroom.stimulate.ui

import androidx.lifecycle.Observer
import edu.jalbelia.classroom.base.ui.model.HonorStarExtra
import edu.jalbelia.classroom.base.ui.utils.ParseUtil
import edu.jalbelia.classroom.base.utils.GsonUtil
import edu.drariza.common.RoomInfo

class RoomInfoObserver(private val fragment: GoldAnimFragment) : Observer<RoomInfo> {

    override fun onChanged(t: RoomInfo?) {
        onRoomInfo(t)
    }

    // Parses the room's extra JSON and hands the result to the view model.
    private fun onRoomInfo(i: RoomInfo?) {
        // Null updates are ignored.
        i ?: return
        // The parsing runs inside ParseUtil, and the view model is updated only from the block
        // that receives the parsed extra.
        ParseUtil.parse({ GsonUtil.gson().fromJson(i.extra, HonorStarExtra::class.java) }) { extra ->
            fragment.viewModel.setHonorStar(extra.honorStar)
        }
    }
}
