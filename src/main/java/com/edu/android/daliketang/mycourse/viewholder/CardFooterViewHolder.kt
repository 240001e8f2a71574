/*
 * A footer row whose only job is setting its item height, after passing the given value through
 * g.a.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.g

class CardFooterViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    fun setItemHeight(height: Int) {
        itemView.layoutParams.height = g.a(itemView.context, height)
    }
}
