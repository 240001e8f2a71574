/*
 * Keeps one shared list of FragmentVisibilityListener objects and forwards each visibility change
 * to all of them, in the order they were added.
 */
package com.edu.android.daliketang.course.utils

import com.edu.android.daliketang.course.callback.FragmentVisibilityListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object VisibilityDispatcher {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private var listeners: MutableList<FragmentVisibilityListener> = mutableListOf()

    fun addListener(listener: FragmentVisibilityListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, quickRedirect, false, 5472).isSupported) {
            return
        }
        // Duplicates are not filtered, so a listener added twice is notified twice and needs two
        // removals.
        listeners.add(listener)
    }

    fun removeListener(listener: FragmentVisibilityListener) {
        if (PatchProxy.proxy(arrayOf(listener),
                this,
                quickRedirect,
                false,
                5473
            ).isSupported
        ) {
            return
        }
        listeners.remove(listener)
    }

    fun dispatchVisibility(isVisible: Boolean) {
        if (PatchProxy.proxy(arrayOf(if (isVisible) 1.toByte() else 0.toByte()),
                this,
                quickRedirect,
                false,
                5474
            ).isSupported
        ) {
            return
        }
        // The list is iterated directly, so adding or removing listeners from inside
        // onFragmentVisible would make the ArrayList iterator throw
        // ConcurrentModificationException.
        listeners.forEach {
            it.onFragmentVisible(isVisible)
        }
    }

    fun clearListeners() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 5475).isSupported) {
            return
        }
        listeners.clear()
    }
}
