/*
 * Holds the views of one reward list row, looked up once when the holder is built so binding code
 * can skip repeated findViewById calls. Each field is nullable and is null when the inflated row
 * lacks that id. The same holder can therefore back rows that contain different subsets of these
 * views.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R

class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val node: ImageView? = view.findViewById(R.id.reward_detail_node)
    val topLine: View? = view.findViewById(R.id.reward_detail_top_line)
    val bottomLine: View? = view.findViewById(R.id.reward_detail_bottom_line)
    val description: TextView? = view.findViewById(R.id.reward_detail_description)
    val actionName: TextView? = view.findViewById(R.id.reward_detail_action_name)
    val actionIcon: ImageView? = view.findViewById(R.id.reward_detail_action_icon)
    val overview: TextView? = view.findViewById(R.id.reward_detail_overview)
    val hint: TextView? = view.findViewById(R.id.reward_detail_hint)
}
