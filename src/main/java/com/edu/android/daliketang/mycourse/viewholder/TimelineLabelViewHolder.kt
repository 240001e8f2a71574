/*
 * Draws one labelled node of a progress timeline. bind sets the label text, shows or hides the two
 * connector lines, and styles the node and the label colour from nodeState. Hidden lines use
 * INVISIBLE rather than GONE, so they keep their space and the node stays aligned.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.mycourse.R
import kotlinx.android.extensions.LayoutContainer

class TimelineLabelViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var bankeId: String? = null

    fun bind(
        bankeId: String,
        labelText: String,
        timelineVisible: Boolean,
        timeline2Visible: Boolean,
        nodeState: Int
    ) {
        this.bankeId = bankeId
        containerView.findViewById<TextView>(R.id.label).text = labelText
        containerView.findViewById<View>(R.id.timeline).visibility = if (timelineVisible) View.VISIBLE else View.INVISIBLE
        containerView.findViewById<View>(R.id.timeline2).visibility = if (timeline2Visible) View.VISIBLE else View.INVISIBLE
        // State 1 gives a gray node at full opacity with dark text, and state 2 gives a red node
        // at 40% alpha with red text. State 3 gives the same faded red node with dark text. Any
        // other value leaves the node background, alpha and label colour unchanged, so a recycled
        // row keeps the previous item's style.
        when (nodeState) {
            1 -> {
                containerView.findViewById<View>(R.id.node).run {
                    background =
                        ResourcesCompat.getDrawable(containerView.resources, R.drawable.bg_reward_progress_node_gray, null)
                    alpha = 1f
                }
                containerView.findViewById<TextView>(R.id.label).setTextColor(Color.parseColor("#222222"))
            }
            2 -> {
                containerView.findViewById<View>(R.id.node).run {
                    background =
                        ResourcesCompat.getDrawable(containerView.resources, R.drawable.bg_reward_progress_node_red, null)
                    alpha = 0.4f
                }
                containerView.findViewById<TextView>(R.id.label).setTextColor(Color.parseColor("#FF7878"))
            }
            3 -> {
                containerView.findViewById<View>(R.id.node).run {
                    background =
                        ResourcesCompat.getDrawable(containerView.resources, R.drawable.bg_reward_progress_node_red, null)
                    alpha = 0.4f
                }
                containerView.findViewById<TextView>(R.id.label).setTextColor(Color.parseColor("#222222"))
            }
        }
    }

}
