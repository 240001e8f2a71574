/*
 * Finishes the activity that hosts the PlaybackFragment, reaching the fragment through its
 * DoubleBackCheckerInitializer, unless PatchProxy routes the call under number 17373 to
 * accessDispatch.
 */
package com.edu.classroom.teach.playback

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The initializer is kept only to reach its fragment when the callback runs.
 */
class DoubleBackFinishCallback(
    private val initializer: DoubleBackCheckerInitializer
) : () -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.isSupport(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17373,
                emptyArray<Class<Void>>(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17373,
                emptyArray(),
                Void.TYPE
            )
        } else {
            // requireActivity throws if the fragment has no activity at the moment the callback
            // fires.
            initializer.fragment.requireActivity().finish()
        }
    }
}
