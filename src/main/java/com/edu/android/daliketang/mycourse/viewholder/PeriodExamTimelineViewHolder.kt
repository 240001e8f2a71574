/*
 * Renders one period exam as a timeline row. bind stores the exam and ids, sets the bottom spacer
 * height and fills in the name and time, hiding the time when it is empty. It shows the withdraw
 * label for withdrawn exams and renders task tags into a flexbox when the exam has tasks. The
 * click listener set up in init reads the fields that bind stored and opens the keci detail route.
 * Taps are dropped while ClickIntervalChecker says the interval has not elapsed, and withdrawn
 * rows are made non-clickable.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.h
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.repository.model.PeriodExam
import com.edu.android.utils.ClickIntervalChecker
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.g
import java.util.HashMap

class PeriodExamTimelineViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Set in bind and read by the click listener. Because these are lateinit, a tap handled before
     * the first bind would throw.
     */
    private lateinit var periodExam: PeriodExam
    private lateinit var bankeId: String
    private lateinit var xiaobanId: String

    /**
     * Holds views per holder for findCachedView. It lives as long as the holder, so recycled rows
     * reuse the same lookups.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        (findCachedView(R.id.periodExamContent) as ConstraintLayout).setOnClickListener {
            // Ends the tap early, without navigating, when the checker reports too little time
            // since the previous accepted click.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }

            // keci_id is sent empty and the exam is identified by period_exam_id; out_count
            // carries the exam's study task count.
            h.a(it.context, "//mycourse/keci/detail")
                .a("banke_id", bankeId)
                .a("keci_id", "")
                .a("period_exam_id", periodExam.periodExamId)
                .a("is_qaclass", false)
                .a("out_count", periodExam.periodStudyTaskCount)
                .a("enter_from", "keci_tab")
                .a()
        }
    }

    /**
     * Every visible field is reset on each call, so a recycled holder shows nothing left over from
     * its previous exam.
     */
    fun bind(
        periodExam: PeriodExam, bankeId: String, xiaobanId: String,
        lastContentBottomMargin: Int, showTimeline: Boolean
    ) {
        this.periodExam = periodExam
        this.bankeId = bankeId
        this.xiaobanId = xiaobanId

        // The params are read, changed and assigned back so the view relays out with the new
        // height. The height is lastContentBottomMargin passed through g.a with the context.
        findCachedView(R.id.periodBottomMargin)!!.layoutParams = findCachedView(R.id.periodBottomMargin)!!.layoutParams.apply {
            height = g.a(containerView.context, lastContentBottomMargin)
        }

        (findCachedView(R.id.periodExamName) as TextView).setTextColor(containerView.resources.getColor(R.color.font_color_f0))
        (findCachedView(R.id.periodExamName) as TextView).text = periodExam.periodName
        (findCachedView(R.id.periodExamTime) as TextView).text = periodExam.periodTime
        (findCachedView(R.id.periodExamTime) as TextView).isVisible = periodExam.periodTime.isNotEmpty()
        (findCachedView(R.id.periodUnfinishedGroup) as FlexboxLayout).isVisible = false
        // Only WITHDRAW status shows the label; the same status also turns off clicking at the end
        // of bind.
        if (periodExam.periodStatus != Keci.Status.WITHDRAW) {
            (findCachedView(R.id.periodWithdrawText) as TextView).isVisible = false
        } else {
            (findCachedView(R.id.periodWithdrawText) as TextView).isVisible = true
        }
        // The group was hidden just above, so an exam with an empty task list leaves it hidden
        // even if the holder earlier showed another exam's tags.
        if (periodExam.taskList.isNotEmpty()) {
            CourseTagRenderer.renderTags(
                containerView.context,
                findCachedView(R.id.periodUnfinishedGroup) as FlexboxLayout,
                periodExam.taskList,
                bankeId,
                periodExam.periodExamId,
                "keci",
                0,
                10,
                8,
                0
            )
            (findCachedView(R.id.periodUnfinishedGroup) as FlexboxLayout).isVisible = true
        } else {
            (findCachedView(R.id.periodUnfinishedGroup) as FlexboxLayout).isVisible = false
        }

        (findCachedView(R.id.periodExamContent) as ConstraintLayout).isClickable = periodExam.periodStatus != Keci.Status.WITHDRAW

        // INVISIBLE, unlike GONE, keeps the timeline's space in the layout, so the row's content
        // does not shift when the line is not drawn.
        findCachedView(R.id.periodTimeline)!!.visibility = if (showTimeline) View.VISIBLE else View.INVISIBLE
    }

    // Looks up views by id and keeps them for later calls.
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf<Int, View>();
        }
        val vc: HashMap<Int, View> = viewCache as HashMap<Int, View>;
        var v: View? = vc.get(viewId);
        if (v == null) {
            v = containerView?.findViewById(viewId);
            // Callers cast the result or apply !!, so a layout without the requested id fails at
            // that call instead of being skipped.
            if (v == null) {
                return null;
            }
            vc.put(viewId, v!!);
        }
        return v;
    }
}
