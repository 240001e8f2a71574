/*
 * Shows a section label row: bindLabel finds the title_label text view and sets it to the given
 * string resource's text.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R

class CourseLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindLabel(labelResId: Int) {
        val titleLabel = itemView.findViewById<TextView>(R.id.title_label)
        titleLabel.text = itemView.resources.getText(labelResId)
    }
}
