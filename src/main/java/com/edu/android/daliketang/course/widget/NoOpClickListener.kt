/*
 * A shared click listener that does nothing, so a view that uses it takes taps without acting on
 * them.
 */
package com.edu.android.daliketang.course.widget

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
