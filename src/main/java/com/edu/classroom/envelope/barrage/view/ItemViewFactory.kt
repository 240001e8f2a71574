/*
 * Inflates a new barrage item view from its layout, with no parent, on every call, serving as a
 * lazy initializer.
 */
package com.edu.classroom.envelope.barrage.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.edu.android.daliketang.R

class ItemViewFactory(private val context: Context) : () -> View {

    override fun invoke(): View {
        return LayoutInflater.from(context).inflate(R.layout.barrage_layout_item, null)
    }

}
