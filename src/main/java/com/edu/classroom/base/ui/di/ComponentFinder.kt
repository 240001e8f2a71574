/*
 * Resolves a component for a fragment by type, using Class.isInstance so subclasses and
 * implementers of the requested class also match.
 */
package com.edu.classroom.base.ui.di

import androidx.fragment.app.Fragment
import kotlin.jvm.JvmStatic

/**
 * 先查找fragment的parent fragment，找到则返回
 * 再从宿主Activity中查找，找到则返回
 * 最后从Application中查找，找到则返回
 */
internal object ComponentFinder {

  @JvmStatic
  fun <T : Any> findComponent(clazz: Class<T>, fragment: Fragment): T {
    var parentFragment: Fragment? = fragment

    do {
      // The parent is taken before checking, so the fragment itself is never tested; climbing
      // stops at the first fragment with no parent.
      parentFragment = parentFragment?.parentFragment
      if (isInstanceOf(parentFragment, clazz)) {
        return parentFragment!! as T
      }
    } while (parentFragment != null)

    val activity = fragment.activity
    if (isInstanceOf(activity, clazz)) {
      return activity!! as T
    }

    val appContext = activity?.application
    if (isInstanceOf(appContext, clazz)) {
      return appContext!! as T
    }

    // Also reached when the fragment has no activity, since the application lookup is then null
    // too.
    throw IllegalArgumentException("No ${clazz.simpleName} was found for %s".format(fragment.javaClass.canonicalName))
  }

  private fun isInstanceOf(obj: Any?, clazz: Class<*>): Boolean {
    return clazz.isInstance(obj)
  }

}
