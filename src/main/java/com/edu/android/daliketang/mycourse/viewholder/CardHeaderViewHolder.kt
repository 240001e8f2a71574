/*
 * A header row: bind sets the item height from g.a on the given value and shows next_keci_icon
 * only when showPoint is true, otherwise GONE so it takes no space.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R
import org.jetbrains.anko.g

class CardHeaderViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    fun bind(height: Int, showPoint: Boolean) {
        itemView.layoutParams.height = g.a(itemView.context, height)
        itemView.findViewById<TextView>(R.id.next_keci_icon).visibility =
            if (showPoint) View.VISIBLE else View.GONE
    }
}
