/*
 * Picks one in-app route string and its key/value parameters from the status codes on lesson,
 * study-task, exam, homework, preview and baseline-exam models, then passes them through a chained
 * h.a(...).a(...).a() call. Most branches either make that call or fall back to openKeciDetail,
 * which needs only the banke and keci IDs. Each route to //teach/classroom or //mycourse/playback
 * has logShowClassroomEntrance before it and logGetKeciConfig after it, and both take a JSON
 * payload from buildRoomParams. No state is kept between calls. Most functions read
 * BaseApplication.appContext themselves, while the speech, subjective and interactive homework
 * routers take a Context from the caller.
 */
package com.edu.android.common.zlinkscheme

import android.content.Context
import android.os.SystemClock
import com.bytedance.router.h
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.UrlOpener
import com.edu.android.mycourse.api.model.ExamTask
import com.edu.android.mycourse.api.model.HomeworkTask
import com.edu.android.mycourse.api.model.Keshi
import org.json.JSONObject

/**
 * scheme 路由共享逻辑
 */
class SchemeRouter {

    companion object {

        /**
         * Scans the tasks in list order and considers only studyTaskType 1. The first such task
         * whose lesson is LIVE is routed to the classroom and ends the scan, and the first
         * PLAYBACK one is kept as a fallback. Example: [type 1 PLAYBACK A, type 1 LIVE B] routes B
         * live, while [type 1 PLAYBACK A, type 2 LIVE C] sends A to playback because C fails the
         * type check. A null or empty list, or no qualifying LIVE or PLAYBACK task, goes to
         * openKeciDetail.
         */
        @JvmStatic
        fun routeStudyTasks(tasks: List<StudyTask>?, bankeId: String, keciId: String) {
            if (tasks.isNullOrEmpty()) {
                openKeciDetail(bankeId, keciId)
                return
            }
            val context = BaseApplication.appContext
            // After the loop, handled is the only sign that a live route was already taken,
            // because break by itself leaves no trace for the code that follows.
            var handled = false
            var playbackTask: StudyTask? = null
            // Declared without a value, and each branch assigns it right before the log call that
            // reads it.
            var liveTaskStartTime: Long

            for (task in tasks) {
                if (task.studyTaskType != 1) continue
                when (task.lessonTask.keshiState) {
                    Keshi.State.LIVE -> {
                        // The current uptime is passed as the timestamp of the entrance event,
                        // taken before the route call.
                        liveTaskStartTime = SystemClock.uptimeMillis()
                        EventLogger.logShowClassroomEntrance(0, liveTaskStartTime, buildRoomParams(task.lessonTask.roomId.toString(), "live"))
                        h.a(context, "//teach/classroom")
                            .a("keshi_id", task.lessonTask.keshiId)
                            .a("enter_from", "scheme")
                            .a("keci_id", task.lessonTask.keciId)
                            .a("teach_type", task.lessonTask.teachMode)
                            .a("room_id", task.lessonTask.roomId.toString())
                            .a()
                        // The third argument is the elapsed uptime since
                        // EventLogger.reportDuration. For example, with reportDuration 1000 and an
                        // uptime of 1500, it passes 500.
                        EventLogger.logGetKeciConfig(0, EventLogger.reportDuration, SystemClock.uptimeMillis() - EventLogger.reportDuration, buildRoomParams(task.lessonTask.roomId.toString(), "live"))
                        handled = true
                        // Stops at the first LIVE task, so later tasks are ignored, including any
                        // later LIVE one and any PLAYBACK one already stored.
                        break
                    }
                    Keshi.State.PLAYBACK -> {
                        // The null check keeps the earliest PLAYBACK task, not the last one seen.
                        if (playbackTask == null) playbackTask = task
                    }
                    else -> {}
                }
            }

            if (!handled) {
                if (playbackTask != null) {
                    // Turns the numeric lesson type into the keshi_type parameter. Codes other
                    // than 1, 2, 4 and 5 give an empty string, and code 8 has no name here, unlike
                    // in routeKeshi.
                    val keshiType = when (playbackTask.lessonTask.keshiType) {
                        1 -> "core"
                        2 -> "tutor"
                        4 -> "answer"
                        5 -> "literacy"
                        else -> ""
                    }
                    liveTaskStartTime = SystemClock.uptimeMillis()
                    EventLogger.logShowClassroomEntrance(0, liveTaskStartTime, buildRoomParams(playbackTask.lessonTask.roomId.toString(), "replay"))
                    // This playback route takes banke_id from the task itself and sends lesson_id
                    // as an empty string, whereas routeKeshi passes the caller's banke and lesson
                    // IDs.
                    h.a(context, "//mycourse/playback")
                        .a("keshi_id", playbackTask.lessonTask.keshiId)
                        .a("keci_id", playbackTask.lessonTask.keciId)
                        .a("banke_id", playbackTask.lessonTask.bankeId)
                        .a("room_id", playbackTask.lessonTask.roomId.toString())
                        .a("lesson_id", "")
                        .a("keshi_type", keshiType)
                        .a()
                    EventLogger.logGetKeciConfig(0, EventLogger.reportDuration, SystemClock.uptimeMillis() - EventLogger.reportDuration, buildRoomParams(playbackTask.lessonTask.roomId.toString(), "replay"))
                } else {
                    openKeciDetail(bankeId, keciId)
                }
            }
        }

        /**
         * A null keshi goes to the qaclass page with only banke_id. Otherwise only keshiType 4 and
         * 8 reach a branch of the when below, and any other type returns without a route call.
         * Type 4 routes by state: LIVE goes to the classroom, PLAYBACK to playback, and any other
         * state back to qaclass. Type 8 is handled below.
         */
        @JvmStatic
        fun routeKeshi(keshi: Keshi?, bankeId: String, lessonid: String) {
            val context = BaseApplication.appContext
            if (keshi == null) {
                h.a(context, "//mycourse/keshi/qaclass")
                    .a("banke_id", bankeId)
                    .a()
                return
            }

            // Of the branches below, only the type-4 PLAYBACK branch reads this string, and there
            // keshiType is 4, so the value sent is "answer".
            val keshiType = when (keshi.keshiType) {
                1 -> "core"
                2 -> "tutor"
                4 -> "answer"
                5 -> "literacy"
                8 -> "study_companion"
                else -> ""
            }
            when (keshi.keshiType) {
                4 -> {
                    when (keshi.keshiState) {
                        Keshi.State.LIVE -> {
                            EventLogger.logShowClassroomEntrance(0, SystemClock.uptimeMillis(), buildRoomParams(keshi.roomId.toString(), "live"))
                            h.a(context, "//teach/classroom")
                                .a("keshi_id", keshi.keshiId)
                                .a("enter_from", "scheme")
                                .a("keci_id", keshi.keciId)
                                .a("teach_type", keshi.teachMode)
                                .a("room_id", keshi.roomId.toString())
                                .a()
                            EventLogger.logGetKeciConfig(0, EventLogger.reportDuration, SystemClock.uptimeMillis() - EventLogger.reportDuration, buildRoomParams(keshi.roomId.toString(), "live"))
                        }
                        // Unlike the live route, playback also takes banke_id and lesson_id, and
                        // both come from the caller's arguments rather than the keshi.
                        Keshi.State.PLAYBACK -> {
                            EventLogger.logShowClassroomEntrance(0, SystemClock.uptimeMillis(), buildRoomParams(keshi.roomId.toString(), "replay"))
                            h.a(context, "//mycourse/playback")
                                .a("keshi_id", keshi.keshiId)
                                .a("keci_id", keshi.keciId)
                                .a("room_id", keshi.roomId.toString())
                                .a("banke_id", bankeId)
                                .a("lesson_id", lessonid)
                                .a("keshi_type", keshiType)
                                .a()
                            EventLogger.logGetKeciConfig(0, EventLogger.reportDuration, SystemClock.uptimeMillis() - EventLogger.reportDuration, buildRoomParams(keshi.roomId.toString(), "replay"))
                        }
                        else -> {
                            h.a(context, "//mycourse/keshi/qaclass")
                                .a("banke_id", bankeId)
                                .a()
                        }
                    }
                }
                // Type 8 goes to the classroom only when LIVE. When it is not live, showPlayback
                // and whether the state is FINISHED choose between the qaclass page and the lesson
                // detail page.
                8 -> {
                    if (keshi.keshiState == Keshi.State.LIVE) {
                        EventLogger.logShowClassroomEntrance(0, SystemClock.uptimeMillis(), buildRoomParams(keshi.roomId.toString(), "live"))
                        h.a(context, "//teach/classroom")
                            .a("keshi_id", keshi.keshiId)
                            .a("enter_from", "scheme")
                            .a("keci_id", keshi.keciId)
                            .a("teach_type", keshi.teachMode)
                            .a("room_id", keshi.roomId.toString())
                            .a()
                        EventLogger.logGetKeciConfig(0, EventLogger.reportDuration, SystemClock.uptimeMillis() - EventLogger.reportDuration, buildRoomParams(keshi.roomId.toString(), "live"))
                    } else if (keshi.showPlayback) {
                        // 非直播时根据 show_playback 字段决定跳转
                        if (keshi.keshiState != Keshi.State.FINISHED) {
                            // showPlayback is set but the lesson is not FINISHED, so only banke_id
                            // is passed to the qaclass route.
                            h.a(context, "//mycourse/keshi/qaclass")
                                .a("banke_id", bankeId)
                                .a()
                        } else {
                            // showPlayback is set and the lesson is FINISHED. is_qaclass is
                            // computed from keshiType, and since only type 8 reaches here it comes
                            // out true. class_finish_toast is always true.
                            h.a(context, "//mycourse/keshi/detail")
                                .a("keshi_id", keshi.keshiId)
                                .a("keci_id", keshi.keciId)
                                .a("lesson_id", keshi.lessonId)
                                .a("banke_id", bankeId)
                                .a("xiaoban_id", "")
                                .a("is_qaclass", keshi.keshiType == 4 || keshi.keshiType == 8)
                                .a("class_finish_toast", true)
                                .a()
                        }
                    } else {
                        // showPlayback is false and the state is not LIVE, so the lesson detail
                        // route is built with the same parameters as the FINISHED case whatever
                        // the actual state.
                        h.a(context, "//mycourse/keshi/detail")
                            .a("keshi_id", keshi.keshiId)
                            .a("keci_id", keshi.keciId)
                            .a("lesson_id", keshi.lessonId)
                            .a("banke_id", bankeId)
                            .a("xiaoban_id", "")
                            .a("is_qaclass", keshi.keshiType == 4 || keshi.keshiType == 8)
                            .a("class_finish_toast", true)
                            .a()
                    }
                }
            }
        }

        /**
         * A null task, an empty examId or examStatus 1 goes to openKeciDetail. Status 2, 3 or 5
         * goes to the exam wait page with the entered and submitted flags. Status 4 goes to the
         * report if the user entered, otherwise to the wait page. Any other status goes to course
         * detail with only banke_id and enter_from. Example: examStatus 4 with enteredExam false
         * leads to //exam/exam_wait with exam_entered false.
         */
        @JvmStatic
        fun routeExam(task: ExamTask?, bankeId: String, keciId: String) {
            if (task == null) {
                openKeciDetail(bankeId, keciId)
                return
            }
            val context = BaseApplication.appContext

            if (task.examId.isEmpty() || task.examStatus == 1) {
                openKeciDetail(bankeId, keciId)
                return
            }

            // With a null userExamInfo, both safe-call comparisons come out false. hasSubmit is
            // true only for userExamStatus 2, and hasEnter only when enteredExam is exactly true.
            val hasSubmit = task.userExamInfo?.userExamStatus == 2
            val hasEnter = task.userExamInfo?.enteredExam == true

            when (task.examStatus) {
                2, 3, 5 -> {
                    h.a(context, "//exam/exam_wait")
                        .a("examination_id", task.examId)
                        .a("keshi_id", task.relKeshiId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a("exam_status", task.examStatus)
                        .a("exam_entered", hasEnter)
                        .a("exam_submited", hasSubmit)
                        .a("enter_from", "scheme")
                        .a()
                }
                // For status 4, whether the user entered alone chooses report or wait. hasSubmit
                // is still passed to the wait route but does not affect which route is chosen.
                4 -> {
                    if (hasEnter) {
                        h.a(context, "//exam/exam_report")
                            .a("examination_id", task.examId)
                            .a("keshi_id", task.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("enter_from", "scheme")
                            .a()
                    } else {
                        h.a(context, "//exam/exam_wait")
                            .a("examination_id", task.examId)
                            .a("keshi_id", task.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a("exam_status", task.examStatus)
                            .a("exam_entered", hasEnter)
                            .a("exam_submited", hasSubmit)
                            .a("enter_from", "scheme")
                            .a()
                    }
                }
                else -> {
                    // Status 1 returned earlier, so this covers 0, negative values and anything
                    // above 5.
                    h.a(context, "//mine/course/detail")
                        .a("banke_id", bankeId)
                        .a("enter_from", "scheme")
                        .a()
                }
            }
        }

        /**
         * Four guards come first, each falling back to openKeciDetail: a null task, an empty
         * homeworkId, homeworkStatus 0 to 2, and userHomeworkStatus 0. The when below therefore
         * only sees homeworkStatus 3 or more, or a negative value, with a non-zero user status.
         * Example: homeworkStatus 4 with user status 3 matches neither 1 nor 2 and falls back to
         * keci detail.
         */
        @JvmStatic
        fun routeHomework(task: HomeworkTask?, bankeId: String, keciId: String) {
            if (task == null) {
                openKeciDetail(bankeId, keciId)
                return
            }
            val context = BaseApplication.appContext

            if (task.homeworkId.isEmpty()) {
                openKeciDetail(bankeId, keciId)
                return
            }

            // The range 0..2 includes both ends, so a status of 3 gets past this guard.
            if (task.homeworkStatus in 0..2) {
                openKeciDetail(bankeId, keciId)
                return
            }
            // This guard and the one above lead to the same fallback, so swapping them does not
            // change the result.
            if (task.userHomeworkInfo.userHomeworkStatus == 0) {
                openKeciDetail(bankeId, keciId)
                return
            }
            when (task.homeworkStatus) {
                // For status 3, user status 2 goes to the wait page and 1, 3 or 4 to the notice
                // page. Any other non-zero user status falls back.
                3 -> {
                    when (task.userHomeworkInfo.userHomeworkStatus) {
                        2 -> {
                            h.a(context, "//exam/homework/wait")
                                .a("examination_id", task.homeworkId)
                                .a("banke_id", bankeId)
                                .a()
                        }
                        1, 3, 4 -> {
                            // The notice route here sends enter_from "keci_detail", not the
                            // "scheme" value used by the exam and report routes.
                            h.a(context, "//exam/homework/notice")
                                .a("examination_id", task.homeworkId)
                                .a("keshi_id", task.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci_detail")
                                .a()
                        }
                        else -> {
                            openKeciDetail(bankeId, keciId)
                        }
                    }
                }
                // For status 4, only user status 1 (notice) and 2 (wait) lead to an exam route.
                // Every other user status goes to keci detail.
                4 -> {
                    when (task.userHomeworkInfo.userHomeworkStatus) {
                        1 -> {
                            h.a(context, "//exam/homework/notice")
                                .a("examination_id", task.homeworkId)
                                .a("keshi_id", task.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci_detail")
                                .a()
                        }
                        2 -> {
                            h.a(context, "//exam/homework/wait")
                                .a("examination_id", task.homeworkId)
                                .a("banke_id", bankeId)
                                .a()
                        }
                        else -> {
                            openKeciDetail(bankeId, keciId)
                        }
                    }
                }
                // For status 5, user status 2, 3 or 4 opens the report. Any other non-zero user
                // status, for example 1, goes to the wait page instead of the keci detail
                // fallback.
                5 -> {
                    when (task.userHomeworkInfo.userHomeworkStatus) {
                        2, 3, 4 -> {
                            h.a(context, "//exam/homework/report")
                                .a("examination_id", task.homeworkId)
                                .a("keshi_id", task.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "scheme")
                                .a()
                        }
                        else -> {
                            h.a(context, "//exam/homework/wait")
                                .a("examination_id", task.homeworkId)
                                .a("banke_id", bankeId)
                                .a()
                        }
                    }
                }
                else -> {
                    openKeciDetail(bankeId, keciId)
                }
            }
        }

        /**
         * The parameter order here is keciId then bankeId, the reverse of routeHomework, so call
         * sites must follow it. Null, an empty ID, a status from 0 to 2, or user status 0 fall
         * back. Status 3 sends type 1 when the user status is 2 and 0 otherwise, and status 4 or 5
         * always sends type 1. Example: status 3 with user status 4 sends type 0. A status above 5
         * or below 0 leaves without a route call.
         */
        fun routeVideoHomework(task: HomeworkTask?, keciId: String, bankeId: String) {
            if (task == null) {
                openKeciDetail(bankeId, keciId)
                return
            }
            val context = BaseApplication.appContext

            if (task.homeworkId.isEmpty() || task.homeworkStatus in 0..2) {
                openKeciDetail(bankeId, keciId)
                return
            }
            // hasSubmit is true for any non-zero user status, so the guard below rejects only 0.
            val hasSubmit = task.userHomeworkInfo.userHomeworkStatus != 0
            if (!hasSubmit) {
                openKeciDetail(bankeId, keciId)
                return
            }
            when (task.homeworkStatus) {
                3 -> {
                    val type = if (task.userHomeworkInfo.userHomeworkStatus == 2) 1 else 0
                    h.a(context, "//video_homework/content")
                        .a("exam_id", task.homeworkId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a("type", type)
                        .a("enter_from", "zlink_vx")
                        .a()
                }
                4, 5 -> {
                    h.a(context, "//video_homework/content")
                        .a("exam_id", task.homeworkId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a("type", 1)
                        .a("enter_from", "zlink_vx")
                        .a()
                }
            }
        }

        /**
         * 预习测试路由。
         *
         * 通过 preview_status + user_preview_status 组合决定跳转方向：
         *   - preview_status = 3 且 user_preview_status = 1：跳预习信息页
         *   - preview_status = 3 且 user_preview_status = 2/3/4：跳预习结果页
         *   - preview_status = 4：跳预习结果页（needRefresh = user_preview_status == 3）
         *   - preview_status = 0/1/2/5：fallback keci_detail
         *   - 其他：不跳转
         *
         * @param task 预习任务，可为 null（此时走 fallback keci_detail）
         * @param keciId 课次 ID
         * @param bankeId 班课 ID
         * @param enterFrom 入口来源，跳转预习信息页时透传
         */
        fun routePreview(task: ZlinkPreviewTask?, keciId: String, bankeId: String, enterFrom: String) {
            // The context is read before the null checks, but only the route calls below use it.
            val context = BaseApplication.appContext

            // 无预习任务：直接 fallback keci_detail
            if (task == null) {
                openKeciDetail(bankeId, keciId)
                return
            }

            // 无预习 ID：fallback keci_detail
            if (task.previewId.isEmpty()) {
                openKeciDetail(bankeId, keciId)
                return
            }

            when (task.previewStatus) {
                0, 1, 2 -> openKeciDetail(bankeId, keciId)
                3 -> {
                    // Under previewStatus 3, a user status outside 1 to 4 also falls back to keci
                    // detail.
                    when (task.userPreviewStatus) {
                        1 -> {
                            // 跳到预习测试信息页
                            h.a(context, "//mycourse/keci/previewinfo")
                                .a("preview_id", task.previewId)
                                .a("preview_template_id", "")
                                .a("need_refresh", true)
                                .a("keci_id", keciId)
                                .a("banke_id", bankeId)
                                .a("enter_from", enterFrom)
                                .a()
                        }
                        // The result route sends need_refresh false and passes neither banke_id
                        // nor enterFrom, whereas the info route above sends both.
                        2, 3, 4 -> {
                            // 直接进预习结果页
                            h.a(context, "//mycourse/keci/previewresult")
                                .a("preview_id", task.previewId)
                                .a("need_refresh", false)
                                .a("keci_id", keciId)
                                .a()
                        }
                        else -> openKeciDetail(bankeId, keciId)
                    }
                }
                // 直接进预习结果页
                4 -> {
                    // need_refresh depends only on the user status. For example, userPreviewStatus
                    // 3 gives true, while 1, 2 or 4 give false.
                    h.a(context, "//mycourse/keci/previewresult")
                        .a("preview_id", task.previewId)
                        .a("need_refresh", task.userPreviewStatus == 3)
                        .a("keci_id", keciId)
                        .a()
                }
                5 -> openKeciDetail(bankeId, keciId)
                else -> {}
            }
        }

        /**
         * The shared fallback used by the routers here. Only banke_id and keci_id vary between
         * calls. period_exam_id is empty, is_qaclass is false, out_count is -1 and enter_from is
         * "scheme". routeBaselineReport builds its own version of this route with a period ID and
         * the caller's enter_from.
         */
        @JvmStatic
        fun openKeciDetail(bankeId: String, keciId: String) {
            h.a(BaseApplication.appContext, "//mycourse/keci/detail")
                .a("banke_id", bankeId)
                .a("keci_id", keciId)
                .a("period_exam_id", "")
                .a("is_qaclass", false)
                .a("out_count", -1)
                .a("enter_from", "scheme")
                .a()
        }

        /**
         * 跳转摸底（阶段）报告落地页。
         *
         * 路由决策优先级（自上而下命中即终止）：
         *   1. user_exam_status<3 且 exam_status=3 → 试卷公告页
         *   2. exam_type≠14 → 摸底报告页
         *   3. exam_status≥4 且 user_exam_status≤1 → 考试等待页（逾期）
         *   4. exam_status=2 → keci_detail（阶段考试未开放）
         *   5. 其余 → 作业报告页
         *
         * @param bankeId 班课 ID（透传给目标页面 banke_id）
         * @param baselineStatus 考试状态信息，按上述规则决定跳转方向
         * @param examType 考试类型（透传给目标页面 exam_type）
         * @param enterFrom 来源标记，透传给目标页面 enter_from
         */
        fun routeBaselineReport(
            bankeId: String,
            baselineStatus: BaselineExamStatus,
            examType: Int,
            enterFrom: String
        ) {
            // Each branch returns a partly filled builder without finishing it. The shared tail at
            // the end then adds examination_id and banke_id and makes the final call, so all five
            // outcomes end with those two keys.
            val context = BaseApplication.appContext
            // Example: examType 14, examStatus 5 and userExamStatus 0. The first test fails
            // because examStatus is not 3, the second fails because the type is 14, and the third
            // holds because 5 ≥ 4 and 0 ≤ 1, so the route is exam_wait with period_exam_overdue.
            val builder = if (baselineStatus.userExamStatus < 3 && baselineStatus.examStatus == 3) {
                h.a(context, "//exam/exam_notice")
                    .a("examination_id", baselineStatus.examinationId)
                    .a("exam_status", baselineStatus.examStatus)
                    .a("user_exam_status", baselineStatus.userExamStatus)
                    .a("exam_type", examType)
                    .a("enter_from", enterFrom)
            } else if(examType != 14) {
                // For types other than 14, only the examination_id and banke_id added by the
                // shared tail are passed. examType and enterFrom are not sent on this route.
                h.a(context, "//exam/baseline_report")
            } else {
                if (baselineStatus.examStatus >= 4 && baselineStatus.userExamStatus <= 1) {
                    // The exam_status and exam_type values sent here are fixed at 4 and 14, not
                    // taken from baselineStatus. This branch is reached only when both conditions
                    // hold, with examStatus 4 or higher.
                    h.a(context, "//exam/exam_wait")
                        .a("examination_id", baselineStatus.examinationId)
                        .a("banke_id", bankeId)
                        .a("enter_from", enterFrom)
                        .a("exam_status", 4)
                        .a("exam_type", 14)
                        .a("period_exam_overdue", true)
                } else {
                    if (baselineStatus.examStatus == 2) {
                        // keci_id is sent empty and period_exam_id carries the period ID.
                        // period_exam_not_open is added on top of the other keci-detail keys.
                        h.a(context, "//mycourse/keci/detail")
                            .a("banke_id", bankeId)
                            .a("keci_id", "")
                            .a("period_exam_id", baselineStatus.periodId)
                            .a("is_qaclass", false)
                            .a("out_count", -1)
                            .a("enter_from", enterFrom)
                            .a("period_exam_not_open", true)
                    } else {
                        h.a(context, "//exam/homework/report")
                            .a("enter_from", enterFrom)
                            .a("exam_type", 14)
                    }
                }
            }
            // examination_id and banke_id may already have been set in a branch, and here they are
            // set again with the same values before the final call.
            builder.a("examination_id", baselineStatus.examinationId)
                .a("banke_id", bankeId)
                .a()
        }

        /**
         * There is no null task or empty-ID guard here, unlike routeHomework. Status 3 with user
         * status 1, 3 or 4 opens the speech page, and with 2 the speech report. Any other user
         * status under status 3, such as 0, makes no route call. Status 5 opens the report only
         * for user status 2, and every other status falls back to keci detail.
         */
        fun routeSpeechHomework(context: Context, speechTask: HomeworkTask, bankeId: String, keciId: String) {
            when (speechTask.homeworkStatus) {
                3 -> {
                    when (speechTask.userHomeworkInfo.userHomeworkStatus) {
                        1, 3, 4 -> {
                            h.a(context, "//exam/speech")
                                .a("examination_id", speechTask.homeworkId)
                                .a("keshi_id", speechTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a()
                        }
                        2 -> {
                            h.a(context, "//exam/speech_report")
                                .a("examination_id", speechTask.homeworkId)
                                .a("keshi_id", speechTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "zlink")
                                .a()
                        }
                    }
                }
                5 -> {
                    when (speechTask.userHomeworkInfo.userHomeworkStatus) {
                        2 -> {
                            h.a(context, "//exam/speech_report")
                                .a("examination_id", speechTask.homeworkId)
                                .a("keshi_id", speechTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "zlink")
                                .a()
                        }
                        else -> {
                            openKeciDetail(bankeId, keciId)
                        }
                    }
                }
                else -> {
                    openKeciDetail(bankeId, keciId)
                }
            }
        }

        /**
         * The user homework status is not read here. Status 3 always goes to the notice page,
         * status 4 or 5 to the report, and anything else to keci detail. Note that the parameter
         * order puts the task last.
         */
        fun routeSubjectiveHomework(context: Context, bankeId: String, keciId: String, task: HomeworkTask) {
            when (task.homeworkStatus) {
                3 -> {
                    h.a(context, "//subjective/notice")
                        .a("examination_id", task.homeworkId)
                        .a("keshi_id", task.relKeshiId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a("enter_from", "keci_detail")
                        .a()
                }
                4, 5 -> {
                    h.a(context, "//subjective/report")
                        .a("examination_id", task.homeworkId)
                        .a("keshi_id", task.relKeshiId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a()
                }
                else -> {
                    openKeciDetail(bankeId, keciId)
                }
            }
        }

        /**
         * User status 2 chooses the report for status 3, 4 and 5. For status 3, any other user
         * status goes to the interactive router page, while for status 4 or 5 it falls back to
         * keci detail. The two status-3 targets share one chain of parameters.
         */
        fun routeInteractiveHomework(context: Context, interactiveTask: HomeworkTask, bankeId: String, keciId: String) {
            when (interactiveTask.homeworkStatus) {
                3 -> {
                    val builder = if (interactiveTask.userHomeworkInfo.userHomeworkStatus == 2) {
                        h.a(context, "//interactive/report")
                    } else {
                        h.a(context, "//exam/interactive/router")
                    }
                    builder
                       .a("examination_id", interactiveTask.homeworkId)
                       .a("keshi_id", interactiveTask.relKeshiId)
                       .a("banke_id", bankeId)
                       .a("keci_id", keciId)
                       .a("enter_from", "keci_detail")
                       .a()
                }
                // Unlike status 3, a status-4 or status-5 task whose user status is not 2 gets no
                // interactive route and falls back to keci detail.
                4, 5 -> {
                    if (interactiveTask.userHomeworkInfo.userHomeworkStatus == 2) {
                        h.a(context, "//interactive/report")
                            .a("examination_id", interactiveTask.homeworkId)
                            .a("keshi_id", interactiveTask.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a("enter_from", "keci_detail")
                            .a()
                    } else {
                        openKeciDetail(bankeId, keciId)
                    }
                }
                else -> {
                    openKeciDetail(bankeId, keciId)
                }
            }
        }

        /**
         * When report is null, the safe call passes a null URL, and UrlOpener.openUrl decides how
         * to handle it.
         */
        fun reportLog(report: PeriodReport2?) {
            UrlOpener.openUrl(report?.url)
        }

        /**
         * Builds a new payload on each call for both classroom log events, with room_id as a
         * string, enter_from fixed at "zlink", and scene set to "live" or "replay". The enter_from
         * value differs from the "scheme" sent on the classroom route itself.
         */
        private fun buildRoomParams(roomId: String, scene: String) = JSONObject().apply {
            put("room_id", roomId)
            put("enter_from", "zlink")
            put("scene", scene)
        }
    }
}
