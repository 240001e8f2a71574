/*
 * Logs a label toggle on one evaluation dimension to comment analytics, tagged with the activity's
 * log parameters and the dimension's name.
 */
package com.edu.classroom.comment.ui.activity

import com.edu.android.base.comment.analytics.CommentAnalytics
import com.edu.android.base.comment.bean.EvaluationDimensionConfig

class DimensionCheckedLambda(
    private val evaluationDimensionConfig: EvaluationDimensionConfig,
    private val index: Int,
    private val activity: ComplexCommentEditActivity,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // The position is sent one-based, so index 0 is logged as 1.
        CommentAnalytics.reportCommentLabelClick(
            activity.logParams,
            evaluationDimensionConfig.dimensionName,
            index + 1,
            checked
        )
    }
}
