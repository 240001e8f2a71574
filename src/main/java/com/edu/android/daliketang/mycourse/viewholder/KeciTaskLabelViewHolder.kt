/*
 * Shows one label row: bindLabel resolves the string resource through the item's context and sets
 * it on task_label.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R

class KeciTaskLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindLabel(labelStringRes: Int) {
        itemView.findViewById<TextView>(R.id.task_label).text= itemView.context.resources.getString(labelStringRes)
    }
}
