/*
 * Default gold view model: it passes its four injected dependencies straight to BaseGoldViewModel
 * and lets every award be animated.
 */
package com.edu.classroom.stimulate.common.viewmodule

import com.edu.classroom.entity.AwardGold
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.common.StimulateRepository
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class GoldViewModel @Inject constructor(
    stimulateManager: StimulateEntitySubscriber,
    goldManager: StimulateGoldStore,
    roomManager: RoomStore,
    repo: StimulateRepository
) : BaseGoldViewModel(stimulateManager, goldManager, roomManager, repo) {

    /**
     * Returns true for any AwardGold, unlike GroupGoldViewModel, which filters some sign awards;
     * only a result from the PatchProxy check can change this.
     */
    override fun shouldShowAnim(animData: AwardGold): Boolean {
        val result = PatchProxy.proxy(arrayOf(animData), this, changeQuickRedirect, false, 39646)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
