/*
 * Finds a fragment of a given type among the children of the activity's navigation host, returning
 * null when none matches.
 */
package com.edu.android.common.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object FragmentUtils {
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun <F : Fragment> findFragment(activity: AppCompatActivity, fragmentClass: Class<F>): F? {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity, fragmentClass), null, redirect, true, 2166)
        if (result.isSupported) {
            return result.result as F?
        }
        // Assumes the first fragment in supportFragmentManager is a NavHostFragment; first()
        // throws on an empty list, and the match also accepts subclasses of fragmentClass.
        return (activity.supportFragmentManager.fragments.first() as NavHostFragment).childFragmentManager.fragments.find { fragment ->
            fragmentClass.isAssignableFrom(fragment.javaClass)
        } as F?
    }
}
