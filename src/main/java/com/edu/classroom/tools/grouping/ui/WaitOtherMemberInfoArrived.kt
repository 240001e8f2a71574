/*
 * Runs as a Long-taking callback once the title finishes and decides whether the second member's
 * name can be shown now. If the fragment already has mFirstMemberInfo, it shows the second name
 * and passes a follow-up that hides the loading dot. Otherwise it records the current NTP time and
 * sets mIsWaitingSecondMember instead.
 */
package com.edu.classroom.tools.grouping.ui

import com.edu.classroom.base.ntp.NtpClock
import com.meituan.robust.PatchProxy

class WaitOtherMemberInfoArrived(internal val fragment: GroupingFragment): (Long) -> Unit {
  companion object {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
  }

  override fun invoke(it: Long) {
    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 45587).isSupported) {
      return
    }
    // Nothing is touched once the hosting activity is finishing.
    if (fragment.isActivityFinish()) {
      return
    }

    if (fragment.mFirstMemberInfo != null) {
      fragment.showSecondName(true, false, cb = WaitOtherMemberInfoArrivedShowSecond(this))
      // Set so that WaitOtherMemberInfoTimeout skips showing the second name a second time.
      fragment.mIsShownSecondMember = true
    } else {
      // First member not known yet: remember when the title finished and wait for it
      fragment.titleFinishTime = NtpClock.currentTimeMillis()
      fragment.mIsWaitingSecondMember = true
    }
  }
}
