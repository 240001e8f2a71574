/*
 * Builds a DoubleBackPressChecker for a PlaybackFragment on demand. The checker gets the
 * fragment's context, the try_again_to_exit string and a DoubleBackFinishCallback that points back
 * to this initializer. When PatchProxy reports support for number 17372 through
 * changeQuickRedirect, the checker comes from accessDispatch instead.
 */
package com.edu.classroom.teach.playback

import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DoubleBackCheckerInitializer(
    val fragment: PlaybackFragment
) : () -> DoubleBackPressChecker {

    /**
     * Static and shared by every instance; PatchProxy reads it on each invoke call.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): DoubleBackPressChecker = if (
        PatchProxy.isSupport(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17372,
            emptyArray<Class<DoubleBackPressChecker>>(),
            DoubleBackPressChecker::class.java
        )
    ) {
        PatchProxy.accessDispatch(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17372,
            emptyArray(),
            DoubleBackPressChecker::class.java
        ) as DoubleBackPressChecker
    } else {
        // requireContext throws if the fragment is not attached, so invoke only while attached;
        // each call builds a new checker.
        DoubleBackPressChecker(fragment.requireContext(), R.string.try_again_to_exit, DoubleBackFinishCallback(this))
    }

}
