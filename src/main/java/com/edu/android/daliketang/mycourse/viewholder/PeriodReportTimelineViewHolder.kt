/*
 * Shows one period report card in a course timeline list and reacts to taps on it. bind stores the
 * report, then resets each child view before it sets visibility from the report status, so a
 * recycled row keeps nothing from its previous item. The click listener installed in init reads
 * that same stored report, so bind must run before the first tap or the lateinit field throws. A
 * tap sends an analytics event built by buildReportParams, then opens the report url or shows a
 * toast with notGenerateReason.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.PeriodReport
import com.edu.android.utils.ClickIntervalChecker
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.g
import java.util.HashMap

/**
 * 课程时间轴中的阶段报告卡片
 */
class PeriodReportTimelineViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        containerView.findViewById<ConstraintLayout>(R.id.periodReportContent).isClickable = true
        containerView.findViewById<ConstraintLayout>(R.id.periodReportContent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that fail the interval check are dropped, so they send no event and cause
                // no navigation.
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                TeaEventSender.sendEvent("student_app_interim_report_click", buildReportParams())
                // Uses the same open rule as getCurrentStatus, so the two checks must change
                // together. Status 2, 4 or 5 opens the url, while 1 and 3 show the toast.
                val isOpen = periodReport.status > 1 && periodReport.status != 3
                if (isOpen) {
                    UrlOpener.openUrl(periodReport.url)
                } else {
                    ToastUtils.showToast(
                        containerView.findViewById<ConstraintLayout>(R.id.periodReportContent).context,
                        periodReport.notGenerateReason
                    )
                }
            }

        })
    }

    private lateinit var periodReport: PeriodReport

    private var bankeId: String? = null
    private var xiaobanId: String? = null

    private fun buildReportParams(): HashMap<String, Any?> {
        val result = HashMap<String, Any?>()
        // The report id is sent only for status 5. For any other status the key is absent from the
        // map.
        if (periodReport.status == 5) {
            result["report_id"] = periodReport.periodReportId
        }
        result["ori_source"] = "course_list"
        result["current_status"] = getCurrentStatus()
        return result
    }

    /**
     * Returns -1 when the report cannot be opened, else 1 if it was watched and 0 if not. For
     * example, status 5 with isWatch false gives 0.
     */
    private fun getCurrentStatus(): Int {
        return if (periodReport.status > 1 && periodReport.status != 3) {
            if (periodReport.isWatch) {
                1
            } else {
                0
            }
        } else {
            -1
        }
    }

    fun bind(
        periodReport: PeriodReport,
        bankeId: String,
        xiaobanId: String,
        bottomMargin: Int,
        showTimeline: Boolean
    ) {
        this.periodReport = periodReport
        this.bankeId = bankeId
        this.xiaobanId = xiaobanId
        // The spacer height is rebuilt from bottomMargin on every bind. Reassigning layoutParams
        // makes the view request a new layout.
        containerView.findViewById<View>(R.id.periodReportBottomMargin).run {
            layoutParams = layoutParams.apply { height = g.a(containerView.context, bottomMargin) }
        }
        containerView.findViewById<TextView>(R.id.periodReportName).setTextColor(containerView.resources.getColor(R.color.font_color_f0))
        containerView.findViewById<TextView>(R.id.periodReportName).text = periodReport.name
        // These are the defaults for a recycled row: the check button is hidden but keeps its
        // space, and the tag group and description are removed.
        containerView.findViewById<ImageView>(R.id.periodReportCheckBtn).visibility = View.INVISIBLE
        containerView.findViewById<FlexboxLayout>(R.id.periodReportUnfinishedGroup).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.periodReportDesc).visibility = View.GONE
        // Task tags appear only for an unwatched status 5 report that has task info.
        if (periodReport.taskInfo != null && periodReport.status == 5 && !periodReport.isWatch) {
            CourseTagRenderer.renderTags(
                containerView.context,
                containerView.findViewById<FlexboxLayout>(R.id.periodReportUnfinishedGroup),
                listOf(periodReport.taskInfo),
                bankeId,
                "",
                "keci",
                0,
                10,
                8,
                0
            )
            containerView.findViewById<FlexboxLayout>(R.id.periodReportUnfinishedGroup).visibility = View.VISIBLE
        }
        containerView.findViewById<View>(R.id.periodReportTimeline).visibility = if (showTimeline) View.VISIBLE else View.INVISIBLE
        // Status 1 shows the check button and status 3 shows the description. Any other status
        // keeps the defaults set above.
        when (periodReport.status) {
            1 -> {
                containerView.findViewById<ImageView>(R.id.periodReportCheckBtn).visibility = View.VISIBLE
            }
            3 -> {
                containerView.findViewById<TextView>(R.id.periodReportDesc).visibility = View.VISIBLE
            }
        }
    }
}
