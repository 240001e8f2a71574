/*
 * Renders one period exam row without a timeline or tags. bind stores the exam and ids, sets the
 * bottom spacer height and fills in the name and time. It shows the withdraw label for withdrawn
 * exams and shows an unfinished-task line only when the study task count is positive. The click
 * listener from init opens the keci detail route using the fields that bind stored, so bind must
 * run before any tap. Taps within the ClickIntervalChecker interval are ignored, and withdrawn
 * rows are made non-clickable so the listener does not fire.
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
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.g
import java.util.HashMap

class PeriodExamViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Filled in bind; the listener dereferences them, so they must be set before the row can be
     * tapped.
     */
    private lateinit var periodExam: PeriodExam
    private lateinit var bankeId: String
    private lateinit var xiaobanId: String

    private var viewCache: HashMap<Int, View>? = null

    init {
        (findCachedView(R.id.periodExamContent) as ConstraintLayout).setOnClickListener {
            // Skips navigation when the checker says the minimum time since the last accepted
            // click has not passed.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }

            // Passes an empty keci_id with the period exam id, and the task count as out_count.
            h.a(it.context, "//mycourse/keci/detail")
                .a("banke_id", bankeId).a("keci_id", "")
                .a("period_exam_id", periodExam.periodExamId)
                .a("is_qaclass", false).a("out_count", periodExam.periodStudyTaskCount)
                .a("enter_from", "keci_tab")
                .a()
        }
    }

    /**
     * Here periodTime is assigned without hiding its view, so an empty time leaves an empty
     * TextView in place.
     */
    fun bind(periodExam: PeriodExam, bankeId: String, xiaobanId: String, lastContentBottomMargin: Int) {
        this.periodExam = periodExam
        this.bankeId = bankeId
        this.xiaobanId = xiaobanId

        // Reassigning the changed params makes the view relayout. The height comes from
        // lastContentBottomMargin through g.a.
        findCachedView(R.id.periodBottomMargin)!!.layoutParams = findCachedView(R.id.periodBottomMargin)!!.layoutParams.apply {
            height = g.a(containerView.context, lastContentBottomMargin)
        }

        (findCachedView(R.id.periodExamName) as TextView).setTextColor(containerView.resources.getColor(R.color.font_color_f0))
        (findCachedView(R.id.periodExamName) as TextView).text = periodExam.periodName
        (findCachedView(R.id.periodExamTime) as TextView).text = periodExam.periodTime
        (findCachedView(R.id.periodUnfinishedTask) as TextView).isVisible = false
        // The label appears only for WITHDRAW status, which also makes the content non-clickable
        // below.
        if (periodExam.periodStatus != Keci.Status.WITHDRAW) {
            (findCachedView(R.id.periodWithdrawText) as TextView).isVisible = false
        } else {
            (findCachedView(R.id.periodWithdrawText) as TextView).isVisible = true
        }
        // For example, a count of 3 formats unfinishd_task with 3 and shows the line. A count of 0
        // or less keeps it hidden, matching the reset just above.
        if (periodExam.periodStudyTaskCount > 0) {
            val unfinishedTask = containerView.resources.getString(R.string.unfinishd_task)
                .format(periodExam.periodStudyTaskCount)
            (findCachedView(R.id.periodUnfinishedTask) as TextView).text = unfinishedTask
            (findCachedView(R.id.periodUnfinishedTask) as TextView).isVisible = true
        } else {
            (findCachedView(R.id.periodUnfinishedTask) as TextView).isVisible = false
        }

        (findCachedView(R.id.periodExamContent) as ConstraintLayout).isClickable = periodExam.periodStatus != Keci.Status.WITHDRAW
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
            // A missing id is returned as null without being stored, and the casts in bind then
            // throw for it.
            if (v == null) {
                return null;
            }
            vc.put(viewId, v!!);
        }
        return v;
    }
}
