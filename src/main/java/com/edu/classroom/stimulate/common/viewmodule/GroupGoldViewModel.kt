/*
 * Group variant of the gold view model: it takes the same injected dependencies as GoldViewModel
 * and differs only in which awards shouldShowAnim lets through.
 */
package com.edu.classroom.stimulate.common.viewmodule

import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.SignStimulateAward
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.common.StimulateRepository
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class GroupGoldViewModel @Inject constructor(
    stimulateManager: StimulateEntitySubscriber,
    goldManager: StimulateGoldStore,
    roomManager: RoomStore,
    repo: StimulateRepository
) : BaseGoldViewModel(stimulateManager, goldManager, roomManager, repo) {

    /**
     * Example: a SignStimulateAward with rewardType 5 gives false, while one with rewardType 2, or
     * any AwardGold that is not a sign award, gives true.
     */
    override fun shouldShowAnim(animData: AwardGold): Boolean {
        val result = PatchProxy.proxy(arrayOf(animData), this, changeQuickRedirect, false, 39652)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // sign awards of reward type 5 get no animation
        return animData !is SignStimulateAward || animData.rewardType != 5
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
