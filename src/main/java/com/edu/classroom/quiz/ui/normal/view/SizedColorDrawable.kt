/*
 * A drawable of color 0, which is fully transparent, that reports a fixed intrinsic size instead
 * of none. That lets layouts that size by intrinsic dimensions reserve its space. Both sizes come
 * from g.a with 40 and 52 when it is constructed.
 */
package com.edu.classroom.quiz.ui.normal.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import org.jetbrains.anko.g

class SizedColorDrawable(context: Context) : ColorDrawable(0) {
    private var width: Int
    private val height: Int
    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    init {
        width = g.a(context, 40)
        height = g.a(context, 52)
    }
}
