/*
 * A before-class work row that shows a count of unfinished study tasks instead of rendering tags.
 * The click listener from init reads bankeId to send the tracking event and build the detail
 * route, so bind must run before any tap.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.h
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BeforeClassWork
import kotlinx.android.extensions.LayoutContainer

class BeforeClassWorkViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private lateinit var bankeId: String

    fun bind(bankeId: String, work: BeforeClassWork) {
        this.bankeId = bankeId
        val tvTaskName = containerView.findViewById<TextView>(R.id.tvTaskName)
        val unfinishedTask = containerView.findViewById<TextView>(R.id.unfinishedTask)
        val rightArrow = containerView.findViewById<TextView>(R.id.rightArrow)
        tvTaskName.text = work.workName
        if (work.studyTaskCount > 0) {
            // String.format fills the resource's placeholder with studyTaskCount, for example 2.
            unfinishedTask.text = containerView.resources.getString(R.string.unfinishd_task)
                .format(work.studyTaskCount)
            unfinishedTask.visibility = View.VISIBLE
            rightArrow.visibility = View.GONE
        } else {
            unfinishedTask.visibility = View.GONE
            rightArrow.visibility = View.VISIBLE
        }
    }

    init {
        this.containerView.setOnClickListener {
            TeaEventSender.sendEvent(
                "preparation_before_class_click", mapOf("banke_id" to bankeId)
            )
            h.a(it.context, "//mycourse/before_class_detail")
                .a("banke_id", bankeId)
                .a()
        }
    }
}
