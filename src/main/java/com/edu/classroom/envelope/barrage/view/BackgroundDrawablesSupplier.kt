/*
 * Returns a new list of four rectangle background drawable ids on each call, serving as a lazy
 * initializer.
 */
package com.edu.classroom.envelope.barrage.view

import com.edu.android.daliketang.R

object BackgroundDrawablesSupplier : () -> ArrayList<Int> {

    override fun invoke(): ArrayList<Int> {
        return arrayListOf(
            R.drawable.rectangle_green,
            R.drawable.rectangle_purple,
            R.drawable.rectangle_red, R.drawable.rectangle_yellow
        )
    }

}
