/*
 * A single callback reporting whether a fragment is visible (true) or not (false).
 */
package com.edu.android.daliketang.course.callback

interface FragmentVisibilityListener {
    fun onFragmentVisible(visible: Boolean)
}
