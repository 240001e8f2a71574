/*
 * Binds one lesson row in a course list and routes taps on the row and its playback, material and
 * homework buttons. bind copies the lesson and its ids into lateinit fields, so it must run before
 * any click, because all four listeners set up in init read those fields. bind then picks one of
 * three layouts from the lesson state and type, and logs an entrance event for finished rows. The
 * playback click and the entrance logs both use buildReplayParams for their JSON payload.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.preload.PlaybackPreloader
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.extensions.LayoutContainer
import org.json.JSONObject

class KeciKeshiOperatorViewHolder constructor(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private lateinit var keshiId: String
    private lateinit var keciId: String
    private lateinit var keshi: Keshi
    private lateinit var bankeId: String
    private lateinit var xiaobanId: String
    private lateinit var roomId: String
    /**
     * Captured once at construction, so that a recycled row can get its normal background back
     * after bind has swapped in bg_playback_unavailable.
     */
    private val playbackBackground = containerView.findViewById<TextView>(R.id.playback).background

    init {
        containerView.setOnClickListener {
            // Every listener starts with this check, and a tap that comes before the interval has
            // elapsed is dropped with no event and no route.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // Type 3 goes to gotoExam and skips the route below. Every other type, including
            // unmapped ones, takes the detail route.
            if (keshi.keshiType == 3) {
                keshi.gotoExam(it.context, bankeId, keciId)
                TeaEventSender.sendEvent(
                    "keci_click_exam",
                    HashMap<String, Any>().apply { put("lesson_id", keshiId) }
                )
            } else {
                // is_qaclass is true only for types 4 and 8, the same pair that bind styles
                // differently.
                h.a(it.context, "//mycourse/keshi/detail")
                    .a("keshi_id", keshiId).a("banke_id", bankeId).a("keci_id", keciId)
                    .a("xiaoban_id", xiaobanId).a("lesson_id", keshi.lessonId)
                    .a(
                        "is_qaclass",
                        keshi.keshiType == 4 || keshi.keshiType == 8
                    ).a()
                TeaEventSender.sendEvent(
                    "keci_click_keshi_detail",
                    HashMap<String, Any>().apply { put("lesson_id", keshiId) }
                )
            }
        }
        containerView.findViewById<TextView>(R.id.playback).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // The checks run in order: first NetworkUtils.b on the button's context, then the type
            // 4/8 case. Either one calls n.a with its own string and returns before the click
            // event, the config log and the route.
            if (!NetworkUtils.b(containerView.findViewById<TextView>(R.id.playback).context)) {
                n.a(containerView.findViewById<TextView>(R.id.playback).context, R.string.network_unavailable)
                return@setOnClickListener
            } else if (keshi.showPlayback && keshi.keshiState == Keshi.State.FINISHED
                && (keshi.keshiType == 4 || keshi.keshiType == 8)
            ) {
                n.a(containerView.findViewById<TextView>(R.id.playback).context, R.string.qa_playback_unavailable)
                return@setOnClickListener
            }
            TeaEventSender.sendEvent(
                "keci_click_playback",
                HashMap<String, Any>().apply { put("lesson_id", keshiId) })
            // Types 3, 6, 7 and any other unmapped value give an empty keshi_type.
            val keshiType = when (keshi.keshiType) {
                1 -> "core"
                2 -> "tutor"
                4 -> "answer"
                5 -> "literacy"
                8 -> "study_companion"
                else -> ""
            }
            // The third argument is the current uptime minus EventLogger.sessionDuration. The
            // second is the duration itself.
            EventLogger.logGetKeciConfig(
                0,
                EventLogger.sessionDuration,
                SystemClock.uptimeMillis() - EventLogger.sessionDuration,
                buildReplayParams(keshi.roomId.toString())
            )
            h.a(it.context, "//mycourse/playback")
                .a("keshi_id", keshiId)
                .a("keci_id", keciId)
                .a("banke_id", bankeId)
                .a("room_id", keshi.roomId.toString())
                .a("keshi_type", keshiType)
                .a(
                    "lesson_id",
                    if (keshi.keshiType == 4 || keshi.keshiType == 8) keshi.lessonId else ""
                )
                .a()
        }
        containerView.findViewById<TextView>(R.id.materialBtn).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            // The material button also serves as the exam report button for type 3. It stays
            // clickable even when bind shows course_material text for an unfinished type 3 row.
            if (keshi.keshiType == 3) {
                keshi.gotoExamReport(it.context, bankeId)
                TeaEventSender.sendEvent("keci_click_exam_report",
                    HashMap<String, Any>().apply { put("lesson_id", keshiId) })
            } else {
                h.a(it.context, "//mycourse/keshi/material")
                    .a("keshi_id", keshiId)
                    .a("banke_id", bankeId)
                    .a("keci_id", keciId)
                    .a("lesson_id", keshi.lessonId)
                    .a()
                TeaEventSender.sendEvent(
                    "keci_click_keshi_material",
                    HashMap<String, Any>().apply { put("lesson_id", keshiId) })
            }
        }
        containerView.findViewById<TextView>(R.id.homeworkBtn).setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            TeaEventSender.sendEvent(
                "keci_click_homework",
                HashMap<String, Any>().apply { put("lesson_id", keshiId) })
            // The status picks the target: 4 opens wait with a non-null examId, 1 opens notice,
            // and any other value, including a null homework, opens report.
            if (keshi.homework?.userExamStatus == 4) {
                h.a(it.context, "//exam/homework/wait")
                    .a("banke_id", bankeId)
                    .a("examination_id", keshi.homework!!.examId)
                    .a()
            } else {
                (if (keshi.homework?.userExamStatus == 1) {
                    h.a(it.context, "//exam/homework/notice")
                } else {
                    h.a(it.context, "//exam/homework/report")
                }).a("examination_id", keshi.homework?.examId)
                    .a("keshi_id", keshiId)
                    .a("banke_id", bankeId)
                    .a("keci_id", keciId)
                    .a("enter_from", "keshi_detail")
                    .a()
            }
        }
    }

    /**
     * The first true branch of the when wins. An unfinished row (state below FINISHED) takes
     * branch one whatever its type, and so type 3 reaches the exam_report branch only once it is
     * finished.
     */
    fun bind(
        order: Int,
        keshi: Keshi,
        bankeId: String,
        keciId: String,
        is_kecikeshi_disable: Boolean,
        xiaobanId: String,
        roomId: String
    ) {
        this.keshiId = keshi.keshiId
        this.bankeId = bankeId
        this.keciId = keciId
        this.keshi = keshi
        this.xiaobanId = xiaobanId
        this.roomId = roomId

        containerView.findViewById<TextView>(R.id.order).text = order.toString()
        // Reset on every bind, because the else branch hides this button and rows are reused.
        containerView.findViewById<TextView>(R.id.materialBtn).visibility = View.VISIBLE
        when {
            keshi.keshiState < Keshi.State.FINISHED -> {
                containerView.findViewById<TextView>(R.id.playback).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.materialBtn).isEnabled = true
                containerView.findViewById<TextView>(R.id.materialBtn).setText(R.string.course_material)
            }

            keshi.keshiType == 3 -> {
                containerView.findViewById<TextView>(R.id.playback).visibility = View.GONE
                // The report button is enabled only when examStatus is 4 and examEntered is true.
                containerView.findViewById<TextView>(R.id.materialBtn).isEnabled =
                    keshi.examStatus == 4 && keshi.examEntered
                containerView.findViewById<TextView>(R.id.materialBtn).setText(R.string.exam_report)
            }

            else -> {
                // Rows are recycled, so the default text colour and background are restored before the
                // unavailable branch may change them.
                containerView.findViewById<TextView>(R.id.playback).setTextColor(
                    containerView.resources.getColor(R.color.font_color_000000)
                )
                containerView.findViewById<TextView>(R.id.playback).background = playbackBackground
                containerView.findViewById<TextView>(R.id.playback).visibility = View.VISIBLE
                // Enabled only in the PLAYBACK state. The branches below may still override this
                // for types 4 and 8.
                containerView.findViewById<TextView>(R.id.playback).isEnabled =
                    keshi.keshiState == Keshi.State.PLAYBACK
                containerView.findViewById<TextView>(R.id.materialBtn).visibility = View.GONE

                // This covers a row with no playback: either its state is not PLAYBACK or
                // showPlayback is false.
                if (!containerView.findViewById<TextView>(R.id.playback).isEnabled || !keshi.showPlayback) {
                    if (keshi.keshiType == 4 || keshi.keshiType == 8) {
                        containerView.findViewById<TextView>(R.id.playback).setTextColor(
                            containerView.resources.getColor(R.color.font_color_f3)
                        )
                        containerView.findViewById<TextView>(R.id.playback).background =
                            containerView.resources.getDrawable(R.drawable.bg_playback_unavailable)

                        // Example: a type 8 row with showPlayback false gets the grey styling,
                        // online_with_no_playback text and a disabled button. It is logged with
                        // flag 1 and that text as the reason.
                        if (!keshi.showPlayback || keshi.keshiState != Keshi.State.FINISHED) {
                            EventLogger.logShowClassroomEntrance(
                                1,
                                SystemClock.uptimeMillis(), buildReplayParams(keshi.roomId.toString()),
                                containerView.resources.getString(R.string.online_with_no_playback),
                                1
                            )
                            containerView.findViewById<TextView>(R.id.playback).text =
                                containerView.resources.getString(R.string.online_with_no_playback)
                            containerView.findViewById<TextView>(R.id.playback).isEnabled = false
                        } else {
                            //補充卡邏輯與正常回放一致
                            EventLogger.logShowClassroomEntrance(
                                0,
                                SystemClock.uptimeMillis(), buildReplayParams(keshi.roomId.toString())
                            )
                            containerView.findViewById<TextView>(R.id.playback).text =
                                containerView.resources.getString(R.string.qa_course_playback)
                            containerView.findViewById<TextView>(R.id.playback).isEnabled = true
                            containerView.findViewById<TextView>(R.id.playback).isClickable = true
                        }
                    } else {
                        // Other types get no new playback text here, so the button keeps whatever
                        // text and colours the reset above left it.
                        EventLogger.logShowClassroomEntrance(
                            0,
                            SystemClock.uptimeMillis(), buildReplayParams(keshi.roomId.toString())
                        )
                        containerView.findViewById<TextView>(R.id.materialBtn).isEnabled =
                            keshi.materialStatus != "0" && !TextUtils.isEmpty(keshi.materialStatus)
                        containerView.findViewById<TextView>(R.id.materialBtn).setText(R.string.course_material)
                    }
                } else {
                    // Normal playback: the row is preloaded with the roomId argument, while the
                    // logs and the playback route use keshi.roomId.
                    EventLogger.logShowClassroomEntrance(
                        0,
                        SystemClock.uptimeMillis(), buildReplayParams(keshi.roomId.toString())
                    )
                    containerView.findViewById<TextView>(R.id.playback).text =
                        containerView.resources.getString(R.string.qa_course_playback)
                    containerView.findViewById<TextView>(R.id.playback).isClickable = true
                    //回放资源预取
                    PlaybackPreloader.preloadPlayback(roomId)
                }
            }
        }
        // This only stops the row's own click. The buttons keep their listeners and their own
        // enabled state.
        containerView.isEnabled = !is_kecikeshi_disable
        containerView.findViewById<TextView>(R.id.homeworkBtn).visibility =
            if ((keshi.homework?.userExamStatus ?: 0) == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * The same payload serves both the entrance logs and the playback config log. enter_from
     * carries EventLogger.courseId, not a screen name.
     */
    private fun buildReplayParams(roomId: String): JSONObject {
        return JSONObject().apply {
            put("room_id", roomId)
            put("scene", "replay")
            put("enter_from", EventLogger.courseId)
        }
    }
}
