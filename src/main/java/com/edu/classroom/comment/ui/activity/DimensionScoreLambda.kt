/*
 * Handles a score pick on one evaluation dimension: it always logs the score, and on the first
 * pick while the activity is collapsed it also expands the panel, trims the selection and logs the
 * window show.
 */
package com.edu.classroom.comment.ui.activity

import com.edu.android.base.comment.analytics.CommentAnalytics
import com.edu.android.base.comment.bean.EvaluationDimensionConfig

class DimensionScoreLambda(
    private val evaluationDimensionConfig: EvaluationDimensionConfig,
    private val index: Int,
    private val activity: ComplexCommentEditActivity,
) : (Int) -> Unit {
    override fun invoke(score: Int) {
        CommentAnalytics.reportCommentScoreClick(
            activity.logParams,
            evaluationDimensionConfig.dimensionName,
            index + 1,
            score.toString()
        )
        if (!activity.isExpanded) {
            // The flag becomes true before the animator starts, so later scores only log and skip
            // this block.
            activity.isExpanded = !activity.isExpanded
            // Drop the first dimension from the selection once the panel expands
            activity.selectedDimensions =
                activity.selectedDimensions.filterIndexed { dimension, _ ->
                    dimension != 0
                }
            activity.expandAnimator.start()
            // Runs after the filter, so the count excludes the dropped first entry: a selection of
            // three is reported as 2, and an empty selection as 0.
            CommentAnalytics.reportCommentWindowShow(
                activity.logParams,
                activity.selectedDimensions.size,
                activity.isExpanded,
                false
            )
        }
    }
}
