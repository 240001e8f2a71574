/*
 * Chooses where entering a lesson's exam leads, based on an integer exam status, and opens either
 * the exam-wait or the exam-report route. gotoExam reads the decision inputs from a Keshi, while
 * routeExam takes them as arguments along with a caller-chosen entry source. Both hand off to
 * routeToExamWait or routeToExamReport. Status 1 needs the exam to have started and a non-empty
 * exam id. Statuses 2, 3 and 5 need only the id. Status 4 opens the report once entered and the
 * wait screen otherwise. Any other status, or a failed check, passes a string resource to n.a
 * instead of routing.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.content.Context
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.daliketang.mycourse.R
import com.edu.android.mycourse.api.model.Keshi

fun Keshi.gotoExam(
    context: Context?,
    bankeId: String,
    keciId: String,
    inInteractionLayout: Boolean = keshiState >= Keshi.State.LIVE,
) {
    when (examStatus) {
        1 -> {
            if (!inInteractionLayout) {
                n.a(context, R.string.exam_not_start)
            } else if (examination_id.isNullOrEmpty()) {
                n.a(context, R.string.enter_exam_error)
            } else {
                gotoExamWait(context, bankeId, keciId)
            }
        }
        2, 3 -> {
            if (examination_id.isNullOrEmpty()) {
                n.a(context, R.string.enter_exam_error)
            } else {
                gotoExamWait(context, bankeId, keciId)
            }
        }
        4 -> {
            // Status 4 skips the exam-id check, so an empty or null id is forwarded to either
            // route unchanged.
            if (examEntered) {
                gotoExamReport(context, bankeId)
            } else {
                gotoExamWait(context, bankeId, keciId)
            }
        }
        5 -> {
            if (examination_id.isNullOrEmpty()) {
                n.a(context, R.string.enter_exam_error)
            } else {
                gotoExamWait(context, bankeId, keciId)
            }
        }
        else -> {
            n.a(context, R.string.enter_exam_error)
        }
    }
}

/**
 * Always tags the entry source as "keci_detail" and forwards the Keshi's own id, exam id and
 * status flags.
 */
fun Keshi.gotoExamWait(context: Context?, bankeId: String, keciId: String) {
    routeToExamWait(
        context,
        keshiId,
        bankeId,
        keciId,
        examination_id,
        examStatus,
        examEntered,
        examSubmitted,
        "keci_detail"
    )
}

fun Keshi.gotoExamReport(context: Context?, bankeId: String) {
    routeToExamReport(
        context,
        bankeId,
        examination_id,
        keshiId,
        "keci_detail"
    )
}

/**
 * Uses the same decision table as gotoExam, but examStarted is passed in rather than derived from
 * lesson state, and the id is a non-null String checked with isEmpty.
 */
fun routeExam(
    context: Context?,
    keshiId: String,
    bankeId: String,
    keciId: String,
    examination_id: String,
    examStarted: Boolean,
    examStatus: Int,
    examEntered: Boolean,
    examSubmitted: Boolean,
    enterFrom: String,
) {
    when (examStatus) {
        1 -> {
            if (!examStarted) {
                n.a(context, R.string.exam_not_start)
            } else if (examination_id.isEmpty()) {
                n.a(context, R.string.enter_exam_error)
            } else {
                routeToExamWait(
                    context,
                    keshiId,
                    bankeId,
                    keciId,
                    examination_id,
                    examStatus,
                    examEntered,
                    examSubmitted,
                    enterFrom
                )
            }
        }
        2, 3 -> {
            if (examination_id.isEmpty()) {
                n.a(context, R.string.enter_exam_error)
            } else {
                routeToExamWait(
                    context,
                    keshiId,
                    bankeId,
                    keciId,
                    examination_id,
                    examStatus,
                    examEntered,
                    examSubmitted,
                    enterFrom
                )
            }
        }
        4 -> {
            if (examEntered) {
                routeToExamReport(context, bankeId, examination_id, keshiId, enterFrom)
            } else {
                routeToExamWait(
                    context,
                    keshiId,
                    bankeId,
                    keciId,
                    examination_id,
                    examStatus,
                    examEntered,
                    examSubmitted,
                    enterFrom
                )
            }
        }
        5 -> {
            if (examination_id.isEmpty()) {
                n.a(context, R.string.enter_exam_error)
            } else {
                routeToExamWait(
                    context,
                    keshiId,
                    bankeId,
                    keciId,
                    examination_id,
                    examStatus,
                    examEntered,
                    examSubmitted,
                    enterFrom
                )
            }
        }
        else -> {
            n.a(context, R.string.enter_exam_error)
        }
    }
}

fun routeToExamWait(
    context: Context?,
    keshiId: String,
    bankeId: String,
    keciId: String,
    examination_id: String,
    examStatus: Int,
    examEntered: Boolean,
    examSubmitted: Boolean,
    enterFrom: String,
) {
    // These extra keys, including the spelling "exam_submited", are what this route sends;
    // renaming one here changes what the receiving side gets under that key.
    h.a(context, "//exam/exam_wait")
        .a("examination_id", examination_id)
        .a("keshi_id", keshiId)
        .a("banke_id", bankeId)
        .a("keci_id", keciId)
        .a("exam_status", examStatus)
        .a("exam_entered", examEntered)
        .a("exam_submited", examSubmitted)
        .a("enter_from", enterFrom)
        .a()
}

fun routeToExamReport(
    context: Context?,
    bankeId: String,
    examination_id: String,
    keshiId: String,
    enterFrom: String,
) {
    // The report route carries only the exam, lesson and banke ids and the entry source; keci id
    // and status flags are not sent.
    h.a(context, "//exam/exam_report")
        .a("examination_id", examination_id)
        .a("keshi_id", keshiId)
        .a("banke_id", bankeId)
        .a("enter_from", enterFrom)
        .a()
}
