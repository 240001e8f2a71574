/*
 * Supplies fragments to a FragmentManager, using the default reflective FragmentFactory behaviour
 * unless a redirect installed in changeQuickRedirect claims the call.
 */
package edu.jalbelia.classroom.teach

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HalfLiveFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val patchRet = PatchProxy.proxy(arrayOf(classLoader, className), this, changeQuickRedirect, false, 30828)
        // The redirect's result is cast to Fragment only when it reports the call as handled.
        if (patchRet.isSupported) {
            return patchRet.result as Fragment
        }
        return super.instantiate(classLoader, className)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
