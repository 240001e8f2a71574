/*
 * Base RecyclerView holder that makes each item clickable: a click sends a "banke_tab_click" event
 * with the item's id and status, then passes bankeId and outCount to h.a for
 * "//mine/course/detail". Binding code must assign bankeId and bankeStatus before any click.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.h
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.extensions.LayoutContainer

open class CourseBaseViewHolder(override val containerView: View) :
    LayoutContainer, RecyclerView.ViewHolder(containerView) {
    /**
     * Both lateinit fields are read on click; if either is still unset, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bankeId: String
    lateinit var bankeStatus: String
    var outCount: Int = 0

    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A click is handled only when isIntervalElapsed returns true; otherwise nothing
                // is sent or opened.
                if (ClickIntervalChecker.isIntervalElapsed()) {
                        TeaEventSender.sendEvent(
                            "banke_tab_click", mapOf(
                                "banke_id" to bankeId,
                                "banke_status" to bankeStatus
                            )
                        )
                        // Open the course detail page
                        h.a(
                            v.context,
                            "//mine/course/detail",
                        ).a("banke_id", bankeId)
                            .a("out_count", outCount)
                            .a()
                }
            }
        })
    }
}
