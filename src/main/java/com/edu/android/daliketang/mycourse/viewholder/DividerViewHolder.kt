/*
 * Lets a divider row take start and end margins given in dp, converted to pixels with Anko's dip.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

class DividerViewHolder(
        view: View
): RecyclerView.ViewHolder(view) {

    /**
     * Requires RecyclerView.LayoutParams on the item; for example, start 16 at density 2 becomes
     * 32 px, and reassigning the params makes the view lay out again.
     */
    fun setStartEndMargins(start: Int, end: Int) {
        (itemView.layoutParams as RecyclerView.LayoutParams).run {
            setMargins(itemView.dip(start), 0, itemView.dip(end), 0)
            itemView.layoutParams = this
        }
    }
}
