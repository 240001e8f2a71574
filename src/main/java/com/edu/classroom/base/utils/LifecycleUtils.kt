/*
 * Android helpers that find a lifecycle owner for a view or context, detach a fragment from its
 * parent, and clamp numbers. The context lookup unwraps ContextWrapper layers until it finds a
 * match.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

object LifecycleUtils {
    @JvmStatic
    fun findLifecycleOwner(view: View?): LifecycleOwner? {
        return view?.context?.let { findLifecycleOwner(it) }
    }

    @JvmStatic
    fun findLifecycleOwner(context: Context?): LifecycleOwner? {
        return findOfType(context, LifecycleOwner::class.java)
    }

    @JvmStatic
    fun <T> findOfType(context: Context?, clazz: Class<T>): T? {
        var ctx: Context? = context
        // The loop returns the first context in the wrapper chain that is of the requested type;
        // for example, a ContextThemeWrapper around an Activity yields the Activity after one
        // unwrap. The loop ends with null at the first context that is not a wrapper.
        while (ctx != null) {
            if (clazz.isInstance(ctx)) {
                return clazz.cast(ctx)
            } else if (ctx is ContextWrapper) {
                ctx = ctx.baseContext
            } else {
                ctx = null
            }
        }

        return null
    }

    @JvmStatic
    fun removeFromParent(fragment: Fragment?) {
        fragment?.run {
            val childTag: String? = tag
            // Nothing happens when there is no parent fragment or the parent is not attached to a
            // host.
            getChildFragmentManagerSafe(parentFragment)?.run {
                findFragmentByTag(childTag)?.run {
                    // The lookup is by tag, so this removes whichever child currently holds that
                    // tag. Allowing state loss lets the removal run even after state has been
                    // saved.
                    beginTransaction().remove(this).commitAllowingStateLoss()
                }
            }
        }
    }

    @JvmStatic
    fun getChildFragmentManagerSafe(fragment: Fragment?): FragmentManager? {
        return if (fragment == null || fragment.host == null) null else fragment.childFragmentManager
    }

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float {
        // The min check runs first, so when min is greater than max the result favours min:
        // clamp(5, 10, 0) returns 10.
        return when {
            value < min -> min
            value > max -> max
            else -> value
        }
    }

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int {
        return when {
            value < min -> min
            value > max -> max
            else -> value
        }
    }
}
