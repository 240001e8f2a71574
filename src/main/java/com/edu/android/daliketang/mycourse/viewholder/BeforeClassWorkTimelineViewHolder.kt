/*
 * Binds a before-class work row and routes taps to its detail screen. bind stores bankeId and
 * shows the work name. If the task list has items, it renders them as tags in a flexbox and hides
 * the arrow; if the list is empty, it hides the group and shows the arrow. The click listener set
 * in init sends a tracking event and then builds a route through h with the stored bankeId, so
 * bind must run before any tap.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.h
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BeforeClassWork
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.extensions.LayoutContainer

class BeforeClassWorkTimelineViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Read only by the click listener and unset until bind runs.
     */
    private lateinit var bankeId: String

    fun bind(bankeId: String, work: BeforeClassWork) {
        this.bankeId = bankeId
        val tvTaskName = containerView.findViewById<TextView>(R.id.tvTaskName)
        val unfinishedGroup = containerView.findViewById<FlexboxLayout>(R.id.unfinishedGroup)
        val rightArrow = containerView.findViewById<TextView>(R.id.rightArrow)
        tvTaskName.text = work.workName
        if (work.taskList.isNotEmpty()) {
            // Lays out the pending tasks as tags inside the group
            CourseTagRenderer.renderTags(
                containerView.context,
                unfinishedGroup,
                work.taskList,
                bankeId,
                "",
                "keci",
                0,
                8,
                8,
                2
            )
            unfinishedGroup.visibility = View.VISIBLE
            rightArrow.visibility = View.GONE
        } else {
            unfinishedGroup.visibility = View.GONE
            rightArrow.visibility = View.VISIBLE
        }
    }

    init {
        this.containerView.setOnClickListener {
            // The event is sent before navigation, with the same bankeId that the route carries.
            TeaEventSender.sendEvent(
                "preparation_before_class_click", mapOf("banke_id" to bankeId)
            )
            h.a(it.context, "//mycourse/before_class_detail")
                .a("banke_id", bankeId)
                .a()
        }
    }
}
