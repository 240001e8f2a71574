/*
 * Member-less marker annotation for integer time-stage fields such as
 * UserEvaluationRecord.timeStage.
 */
package com.edu.android.base.comment.bean

annotation class EvaluationTimeStageType {

    companion object
}
