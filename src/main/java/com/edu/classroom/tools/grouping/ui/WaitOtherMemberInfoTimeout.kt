/*
 * Runs when the wait for member info times out. It clears mIsWaitingSecondMember and shows the
 * second name only if WaitOtherMemberInfoArrived has not already done so. It then shows the third
 * name, whose completion callback leads to the success view.
 */
package com.edu.classroom.tools.grouping.ui

import com.meituan.robust.PatchProxy

class WaitOtherMemberInfoTimeout(internal val fragment: GroupingFragment): (Long) -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    override fun invoke(it: Long) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 45590).isSupported) {
            return
        }
        fragment.mIsWaitingSecondMember = false
        if (!fragment.mIsShownSecondMember) {
            fragment.showSecondName(cb = WaitOtherMemberInfoTimeoutHideSecond(this))
        }
        // Past the guard, the third name is shown in every case, including when the second name
        // was shown earlier.
        fragment.showThirdName(true, false, cb = WaitOtherMemberInfoTimeoutShowThird(this))
    }
}
