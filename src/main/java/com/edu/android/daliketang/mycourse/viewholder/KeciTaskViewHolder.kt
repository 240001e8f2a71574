/*
 * Fills in one study-task row of a RecyclerView and reacts to taps on it. bind stores the task,
 * the two ids, the listener, the display mode and the schedule flag in fields, then resets the
 * shared views. It then branches on studyTaskType to a bind method that sets the title, icon,
 * right-hand text, arrow and enter buttons from the task's status and the user's status. The click
 * listener set in init branches on the same type to an on...Click method, which sends analytics
 * events and then calls h.a with a path string or n.a with a message. Because the listener reads
 * fields that only bind sets, bind must run before any tap is handled. All methods except
 * getScheduleState first ask the Robust PatchProxy whether the call is handled elsewhere, and
 * return early if it is.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.daliketang.mycourse.viewmodel.KeciDetailViewModel
import com.edu.android.mycourse.api.model.HomeworkTask
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.mycourse.api.model.PeriodExamTask
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.DebugUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.dip
import org.json.JSONObject

/**
 * Each instance is reused across rows, so every bind call has to overwrite any view state that an
 * earlier task may have left behind. The LayoutContainer interface exposes containerView, and all
 * view lookups here go through it.
 */
class KeciTaskViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Right padding for right_text. Every bindRightText call in this class pairs a null arrow with
     * the 16dp value and a non-null arrow with the 28dp value.
     */
    private val smallPadding = containerView.context.dip(16)
    private val largePadding = containerView.context.dip(28)
    /**
     * Both colours are resolved once per holder from the theme-less resources and reused by each
     * bind, so they are not fetched again for every row.
     */
    private val normalColor = ResourcesCompat.getColor(containerView.resources, R.color.font_color_f3, null)
    private val alertColor = ResourcesCompat.getColor(containerView.resources, R.color.font_color_ff4d4d, null)
    /**
     * studyTask, keciId, bankeId and taskClickListener are lateinit and are only assigned in bind.
     * A tap delivered before the first bind throws UninitializedPropertyAccessException when the
     * listener reads studyTask.
     */
    private lateinit var studyTask: StudyTask
    private lateinit var keciId: String
    private lateinit var bankeId: String
    /**
     * bind methods call onRefresh on this listener for certain states. Click handlers call
     * onItemChanged with an id and a per-type constant: 1 for homework, 2 for exam, 3 for preview
     * and 7 for period exam.
     */
    private lateinit var taskClickListener: KeciDetailViewModel.RefreshListener
    /**
     * When this is 1, the code uses the keci_record_* and keshi_record_* strings and the alternate
     * layouts. When it is 0, getScheduleState reports "other".
     */
    private var displayMode = 0
    /**
     * Only read by getScheduleState. bind turns a null isSchedule into false.
     */
    private var scheduled: Boolean = false
    /**
     * Uptime in milliseconds of the latest tap. It is written before the interval check, so an
     * ignored tap still moves it. onLessonClick uses it as the start time and measures the elapsed
     * duration from it.
     */
    private var lastClickTime = 0L

    /**
     * A single listener on the whole row handles every task type. It therefore reads the task
     * stored by the most recent bind rather than capturing one at creation time.
     */
    init {
        containerView.setOnClickListener {
            lastClickTime = SystemClock.uptimeMillis()
            // Taps that ClickIntervalChecker reports as too soon are dropped before any handler
            // runs, so a fast double tap cannot trigger a second handler call.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // task types: 1 lesson, 2 exam, 3 homework, 4 preview, 10 speech, 11 subjective,
            // 12 video homework, 13 period exam, 14 interactive
            when (studyTask.studyTaskType) {
                // A type that is not listed (for example 5) matches no branch, so such a tap only
                // updates lastClickTime.
                1 -> onLessonClick()
                2 -> onExamClick()
                3 -> onHomeworkClick()
                4 -> onPreviewClick()
                10 -> onSpeechClick()
                11 -> onSubjectiveClick()
                12 -> onVideoHomeworkClick()
                13 -> onPeriodExamClick()
                14 -> onInteractiveClick()
            }
        }
    }

    fun bind(
        keciTask: StudyTask,
        bankeId: String,
        keciId: String,
        mTaskClickListener: KeciDetailViewModel.RefreshListener,
        displayMode: Int,
        isSchedule: Boolean?
    ) {
        // PatchProxy.proxy gets the arguments, the patch hook and a per-method constant. When the
        // result reports isSupported, the method stops here and none of its own body runs. Every
        // method below follows this pattern.
        if (PatchProxy.proxy(arrayOf(keciTask, bankeId, keciId, mTaskClickListener, displayMode, isSchedule), this, patchRedirect, false, 12612).isSupported) {
            return
        }
        this.keciId = keciId
        this.bankeId = bankeId
        this.studyTask = keciTask
        this.taskClickListener = mTaskClickListener
        this.displayMode = displayMode
        // A null schedule flag becomes false, so getScheduleState reports "no" instead of failing
        // when displayMode is not 0.
        this.scheduled = isSchedule ?: false
        // These lines reset the views that individual bind methods may change: left title shown,
        // centred title hidden, right_text with 28dp right padding and font_color_f3 (the same
        // values as largePadding and normalColor), description shown, and both enter buttons
        // hidden. Without this reset, a recycled row could keep a button or a red colour from its
        // previous task.
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.right_text)
            .setPadding(0, 0, containerView.context.dip(28), 0)
        containerView.findViewById<TextView>(R.id.right_text).setTextColor(
            ResourcesCompat.getColor(containerView.resources, R.color.font_color_f3, null)
        )
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.enter_button_playback).visibility = View.GONE
        // An unknown task type leaves the row in the baseline state set above, with whatever text
        // the recycled views still hold.
        when (studyTask.studyTaskType) {
            1 -> bindLesson(keciTask)
            2 -> bindExam(keciTask)
            3 -> bindHomework(keciTask)
            4 -> bindPreview(keciTask)
            10 -> bindSpeech(keciTask)
            11 -> bindSubjective(keciTask)
            12 -> bindVideoHomework(keciTask)
            13 -> bindPeriodExam(keciTask)
            14 -> bindInteractive(keciTask)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindPreview(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12614).isSupported) {
            return
        }
        val previewTask = task.previewTask
        // Preview rows use the centred title by default. Only status 2 switches back to the left
        // title with a description under it.
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
        containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).text = task.taskName
        // The left title also gets the task name even though it is hidden here, so status 2 can
        // make it visible without setting the text again.
        containerView.findViewById<TextView>(R.id.title_text).text = task.taskName
        containerView.findViewById<ImageView>(R.id.placeholder_img).setImageResource(R.drawable.icon_preview_task)
        // This is the baseline for the preview statuses that only call setText (3 and 4): normal
        // colour, grey arrow and large padding. If status 4 comes with a userPreviewStatus outside
        // 1 to 4, the row keeps the keci_task_blank text.
        bindRightText(normalColor, R.string.keci_task_blank, R.drawable.ic_arrow_right, largePadding)
        when (previewTask.previewStatus) {
            1 -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
            2 -> {
                bindRightText(normalColor, R.string.keshi_preview_not_started, null, smallPadding)
                // Status 2 shows the start time from previewTask.startTimeTxt as the description,
                // under the left-aligned title.
                containerView.findViewById<TextView>(R.id.desc_text).text = previewTask.startTimeTxt
                containerView.findViewById<TextView>(R.id.title_text).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.desc_text).visibility = View.VISIBLE
            }
            5 -> {
                bindRightText(normalColor, R.string.keshi_preview_not_generated, null, smallPadding)
            }
            // Status 4 only swaps the label text. The colour and the grey arrow stay as set by the
            // baseline call above.
            4 -> {
                when (previewTask.userPreviewStatus) {
                    1 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_not_submit_homework)
                    }
                    2 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_preview_submitted)
                    }
                    3, 4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_preview_overdue_unenter)
                    }
                }
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            }
            3 -> {
                when (previewTask.userPreviewStatus) {
                    1 -> {
                        // userPreviewStatus 1 and 3 under status 3 switch to the alert colour with
                        // the red arrow and call onRefresh. Because this runs during bind, the
                        // listener is notified every time such a row is bound or rebound.
                        bindRightText(alertColor, R.string.keshi_preview_start, R.drawable.ic_arrow_right_red, largePadding)
                        taskClickListener.onRefresh()
                    }
                    2 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_preview_submitted)
                    }
                    3 -> {
                        bindRightText(alertColor, R.string.keshi_unsubmit_overdue, R.drawable.ic_arrow_right_red, largePadding)
                        taskClickListener.onRefresh()
                    }
                    4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_unsubmit_overdue)
                    }
                }
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            }
            else -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindLesson(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12615).isSupported) {
            return
        }
        val lessonTask = task.lessonTask
        containerView.findViewById<TextView>(R.id.title_text).text = task.taskName
        containerView.findViewById<ImageView>(R.id.placeholder_img)
            .setImageResource(R.drawable.icon_core_keshi)
        // The description shows lessonTask.keshiTimeTxt in every lesson state. LIVE in mode 0
        // later hides it and moves the same text into livingTxt.
        containerView.findViewById<TextView>(R.id.desc_text).text = lessonTask.keshiTimeTxt
        // The arrow image is reset to the grey one because a recycled row may still show
        // ic_arrow_right_red from an alert state.
        containerView.findViewById<ImageView>(R.id.right_arrow).setImageResource(R.drawable.ic_arrow_right)
        when (lessonTask.keshiState) {
            Keshi.State.PLAYBACK -> {
                // PLAYBACK, LIVE and the fallback state log an entrance event with the current
                // uptime and a JSON built by buildLessonLog. PLAYBACK uses scene "replay"; LIVE
                // and the fallback both use "live". FINISHED logs nothing.
                EventLogger.logShowClassroomEntrance(
                    0,
                    SystemClock.uptimeMillis(),
                    buildLessonLog(task, "replay")
                )
                if (displayMode == 1) {
                    bindRightText(
                        normalColor,
                        R.string.keshi_record_lesson_watch,
                        R.drawable.ic_arrow_right,
                        largePadding
                    )
                    containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.enter_button_playback).visibility =
                        View.GONE
                } else {
                    // A playback that was already watched shows the secondary-style
                    // enter_button_playback in place of the right text and arrow. An unwatched one
                    // shows the alert text with the red arrow and calls onRefresh.
                    if (lessonTask.userLessonInfo.hasWatchedPlayback) {
                        containerView.findViewById<TextView>(R.id.enter_button_playback).setText(R.string.keshi_watch_playback)
                        containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.enter_button_playback).setBackgroundResource(R.drawable.secondary_btn_bg_round_22)
                        containerView.findViewById<TextView>(R.id.enter_button_playback).setTextColor(containerView.resources.getColor(R.color.font_color_f1))
                        containerView.findViewById<TextView>(R.id.enter_button_playback).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.right_text).visibility = View.GONE
                    } else {
                        bindRightText(
                            alertColor,
                            R.string.keshi_unwatch_playback,
                            R.drawable.ic_arrow_right_red,
                            largePadding
                        )
                        containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                        taskClickListener.onRefresh()
                    }
                }
                containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
            }
            Keshi.State.LIVE -> {
                EventLogger.logShowClassroomEntrance(
                    0,
                    SystemClock.uptimeMillis(),
                    buildLessonLog(task, "live")
                )
                // In mode 1, LIVE keeps the description line under the title and hides the living
                // group. In other modes, the time moves into livingTxt and the living group with
                // its icon is shown.
                if (displayMode == 1) {
                    containerView.findViewById<TextView>(R.id.enter_button).text =
                        containerView.resources.getString(R.string.keshi_record_lesson_enter_classroom)
                    containerView.findViewById<TextView>(R.id.desc_text).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.desc_text).text =
                        lessonTask.keshiTimeTxt
                    containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
                } else {
                    containerView.findViewById<TextView>(R.id.livingTxt).text =
                        lessonTask.keshiTimeTxt
                    containerView.findViewById<TextView>(R.id.enter_button).text =
                        containerView.resources.getString(R.string.enter_classroom_short)
                    containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
                    containerView.findViewById<Group>(R.id.living_view).visibility = View.VISIBLE
                    // The icon animation starts only when livingTxt fits the space worked out by
                    // isLivingTextOverflowing. The cast fails with ClassCastException if
                    // livingIcon's drawable is not an AnimationDrawable.
                    if (!isLivingTextOverflowing()) {
                        (containerView.findViewById<ImageView>(R.id.livingIcon).drawable as AnimationDrawable).start()
                    }
                }
                // In both modes, LIVE ends with the solid enter_button shown and the right text
                // and arrow hidden. The button text was chosen in the branch above.
                containerView.findViewById<TextView>(R.id.enter_button).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.GONE
            }
            Keshi.State.FINISHED -> {
                // In mode 1, a finished lesson shows a greyed enter_button_playback
                // (bg_keshi_unavailable with font_color_cccccc). Otherwise it shows
                // keshi_generating_playback with no arrow and small padding.
                if (displayMode == 1) {
                    containerView.findViewById<TextView>(R.id.enter_button_playback).text =
                        containerView.resources.getString(R.string.keshi_record_lesson_enter_classroom)
                    containerView.findViewById<TextView>(R.id.enter_button_playback)
                        .setBackgroundResource(R.drawable.bg_keshi_unavailable)
                    containerView.findViewById<TextView>(R.id.enter_button_playback)
                        .setTextColor(containerView.resources.getColor(R.color.font_color_cccccc))
                    containerView.findViewById<TextView>(R.id.enter_button_playback).visibility =
                        View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.right_text).visibility = View.GONE
                } else {
                    bindRightText(
                        normalColor,
                        R.string.keshi_generating_playback,
                        null,
                        smallPadding
                    )
                }
                containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
            }
            else -> {
                // Any other keshiState gets the same greyed enter_button_playback as finished
                // mode-1 lessons. The label depends on displayMode:
                // keshi_record_lesson_enter_classroom for mode 1 and enter_classroom_short
                // otherwise.
                EventLogger.logShowClassroomEntrance(
                    0,
                    SystemClock.uptimeMillis(),
                    buildLessonLog(task, "live")
                )
                val enterButtonResId =
                    if (displayMode == 1) R.string.keshi_record_lesson_enter_classroom else R.string.enter_classroom_short
                containerView.findViewById<TextView>(R.id.enter_button_playback).text =
                    containerView.resources.getString(enterButtonResId)
                containerView.findViewById<TextView>(R.id.enter_button_playback)
                    .setBackgroundResource(R.drawable.bg_keshi_unavailable)
                containerView.findViewById<TextView>(R.id.enter_button_playback)
                    .setTextColor(containerView.resources.getColor(R.color.font_color_cccccc))
                containerView.findViewById<TextView>(R.id.enter_button_playback).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.GONE
                containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindExam(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12616).isSupported) {
            return
        }
        val examTask = task.examTask
        // Exam rows always use the fixed keci_task_exam_keshi title in the left position. timeText
        // is the description and is reused by livingTxt for statuses 2 and 5.
        containerView.findViewById<TextView>(R.id.title_text).setText(R.string.keci_task_exam_keshi)
        containerView.findViewById<ImageView>(R.id.placeholder_img).setImageResource(R.drawable.icon_exam_keshi)
        containerView.findViewById<TextView>(R.id.desc_text).text = examTask.timeText
        containerView.findViewById<ImageView>(R.id.right_arrow).setImageResource(R.drawable.ic_arrow_right)

        when (examTask.examStatus) {
            // Statuses 2 and 5 share the live-style layout: enter_exam_short on the solid button,
            // the living group shown and the icon animated only when the text fits.
            2, 5 -> {
                containerView.findViewById<TextView>(R.id.livingTxt).text = examTask.timeText
                containerView.findViewById<TextView>(R.id.enter_button).setText(R.string.enter_exam_short)
                containerView.findViewById<TextView>(R.id.enter_button).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
                containerView.findViewById<Group>(R.id.living_view).visibility = View.VISIBLE
                if (!isLivingTextOverflowing()) {
                    (containerView.findViewById<ImageView>(R.id.livingIcon).drawable as AnimationDrawable).start()
                }
            }
            3 -> {
                // The !! throws NullPointerException when examStatus is 3 or 4 but userExamInfo is
                // null, so both statuses need userExamInfo filled in.
                val userExamInfo = examTask.userExamInfo!!
                when (userExamInfo.userExamStatus) {
                    // Text colour is set per branch here because bindExam does not call
                    // bindRightText. For userExamStatus 1 to 3 it is font_color_f2. For status 4
                    // it is the alert red with the red arrow, plus an onRefresh call.
                    1, 2 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(containerView.resources.getString(R.string.keshi_correcting_exam))
                        containerView.findViewById<TextView>(R.id.right_text).setTextColor(
                            ResourcesCompat.getColor(containerView.resources, R.color.font_color_f2, null)
                        )
                    }
                    3 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(containerView.resources.getString(R.string.keshi_not_attend_exam))
                        containerView.findViewById<TextView>(R.id.right_text).setTextColor(
                            ResourcesCompat.getColor(containerView.resources, R.color.font_color_f2, null)
                        )
                    }
                    4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(containerView.resources.getString(R.string.keshi_not_attend_exam))
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setTextColor(ResourcesCompat.getColor(containerView.resources, R.color.font_color_ff4d4d, null))
                        containerView.findViewById<ImageView>(R.id.right_arrow)
                            .setImageResource(R.drawable.ic_arrow_right_red)
                        taskClickListener.onRefresh()
                    }
                }
                containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
            }
            4 -> {
                val userExamInfo = examTask.userExamInfo!!
                when (userExamInfo.userExamStatus) {
                    1, 2 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .text = String.format(containerView.resources.getString(R.string.keci_score), examTask.userExamInfo!!.score)
                        containerView.findViewById<TextView>(R.id.right_text).setTextColor(
                            ResourcesCompat.getColor(containerView.resources, R.color.font_color_f2, null)
                        )
                    }
                    3 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(containerView.resources.getString(R.string.keshi_not_attend_exam))
                        containerView.findViewById<TextView>(R.id.right_text).setTextColor(
                            ResourcesCompat.getColor(containerView.resources, R.color.font_color_f2, null)
                        )
                    }
                    4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(containerView.resources.getString(R.string.keshi_not_attend_exam))
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setTextColor(ResourcesCompat.getColor(containerView.resources, R.color.font_color_ff4d4d, null))
                        containerView.findViewById<ImageView>(R.id.right_arrow)
                            .setImageResource(R.drawable.ic_arrow_right_red)
                        taskClickListener.onRefresh()
                    }
                }
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
                containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
            }
            else -> {
                containerView.findViewById<TextView>(R.id.enter_button_playback).text =
                    containerView.resources.getString(R.string.enter_exam_short)
                containerView.findViewById<TextView>(R.id.enter_button_playback)
                    .setBackgroundResource(R.drawable.bg_keshi_unavailable)
                containerView.findViewById<TextView>(R.id.enter_button_playback)
                    .setTextColor(containerView.resources.getColor(R.color.font_color_cccccc))
                containerView.findViewById<TextView>(R.id.enter_button_playback).visibility =
                    View.VISIBLE
                containerView.findViewById<TextView>(R.id.enter_button).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.desc_text).visibility = View.VISIBLE
                containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindHomework(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12617).isSupported) {
            return
        }
        // bindHomework also serves type 12 through bindVideoHomework. For that type it reads
        // videoTask (throwing if null) and picks icon_video_homework_task; every other caller uses
        // homeworkTask.
        val homeworkTask: HomeworkTask = if (task.studyTaskType == 12) {
            task.videoTask!!
        } else {
            task.homeworkTask
        }
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
        containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).text = task.taskName
        containerView.findViewById<ImageView>(R.id.placeholder_img).setImageResource(if (task.studyTaskType == 12) R.drawable.icon_video_homework_task else R.drawable.icon_homework_task)
        // This is the baseline for statuses 3 to 5, whose branches mostly call setText only and so
        // inherit normalColor, the grey arrow and the large padding.
        bindRightText(normalColor, R.string.keci_task_blank, R.drawable.ic_arrow_right, largePadding)
        when (homeworkTask.homeworkStatus) {
            1 -> {
                bindRightText(normalColor, R.string.keshi_keci_not_end, null, smallPadding)
                // For status 1, mode 1 replaces the keshi_keci_not_end text with
                // keci_record_not_open but keeps the colour and the no-arrow padding from the call
                // above.
                if (displayMode == 1) {
                    containerView.findViewById<TextView>(R.id.right_text)
                        .setText(R.string.keci_record_not_open)
                }
            }
            2 -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
            3 -> {
                when (homeworkTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        bindRightText(alertColor, R.string.keshi_not_submit_homework, R.drawable.ic_arrow_right_red, largePadding)
                        // 录播模式显示“待完成”的文案
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.context.getString(R.string.keci_record_need_todo)
                        }
                        // A non-empty homeworkDDLine overrides both earlier texts. With mode 1 and
                        // a deadline string, the row shows the deadline. With mode 1 and an empty
                        // deadline, it shows keci_record_need_todo. With mode 0 and an empty
                        // deadline, it shows keshi_not_submit_homework. TextUtils.isEmpty treats
                        // null the same as an empty string.
                        if (!TextUtils.isEmpty(homeworkTask.homeworkDDLine)) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                homeworkTask.homeworkDDLine
                        }
                        // The pending-submission state calls onRefresh on each bind, in the same
                        // way as the other alert states.
                        taskClickListener.onRefresh()
                    }
                    2 -> containerView.findViewById<TextView>(R.id.right_text)
                        .setText(R.string.keshi_correcting_exam)
                    3, 4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_unsubmit_overdue)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.context.getString(R.string.keci_record_overdue)
                        }
                    }
                }
            }
            // Statuses 4 and 5 never use the alert colour. Only their labels change, and mode 1
            // swaps each overdue or not-submitted label for keci_record_overdue.
            4 -> {
                when (homeworkTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_not_submit_homework)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.context.getString(R.string.keci_record_overdue)
                        }
                    }
                    2 -> containerView.findViewById<TextView>(R.id.right_text)
                        .setText(R.string.keshi_correcting_exam)
                    3, 4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_unsubmit_overdue)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.context.getString(R.string.keci_record_overdue)
                        }
                    }
                }
            }
            5 -> {
                when (homeworkTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_not_submit_homework)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.context.getString(R.string.keci_record_overdue)
                        }
                    }
                    2 -> {
                        // A graded submission (user status 2 under status 5) shows the score
                        // through the keci_score format pattern. For video homework,
                        // bindVideoHomework replaces this text afterwards.
                        containerView.findViewById<TextView>(R.id.right_text)
                            .text = String.format(containerView.resources.getString(R.string.keci_score), homeworkTask.userHomeworkInfo.score)
                    }
                    3, 4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.keshi_unsubmit_overdue)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.context.getString(R.string.keci_record_overdue)
                        }
                    }
                }
            }
            else -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
        }
    }

    private fun bindSpeech(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12618).isSupported) {
            return
        }

        val speechTask = task.speechTask
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
        containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
        // Speech rows use the fixed keci_task_speech title and not the task name.
        containerView.findViewById<TextView>(R.id.title_text_center).setText(R.string.keci_task_speech)
        containerView.findViewById<ImageView>(R.id.placeholder_img)
                .setImageResource(R.drawable.icon_speech_task)
        bindRightText(normalColor, R.string.keci_task_blank, R.drawable.ic_arrow_right, largePadding)
        when (speechTask.homeworkStatus) {
            1 -> {
                bindRightText(normalColor, R.string.keshi_keci_not_end, null, smallPadding)
                if (displayMode == 1) {
                    containerView.findViewById<TextView>(R.id.right_text).setText(R.string.keci_record_not_open)
                }
            }
            2 -> {
                bindRightText(normalColor, R.string.speech_not_assigned, null, smallPadding)
            }
            3 -> {
                when (speechTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        bindRightText(alertColor, R.string.keshi_not_submit_homework, R.drawable.ic_arrow_right_red, largePadding)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).setText(R.string.keci_record_need_todo)
                        }
                        if (!TextUtils.isEmpty(speechTask.homeworkDDLine)) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                    speechTask.homeworkDDLine
                        }
                        taskClickListener.onRefresh()
                    }
                    // Under status 3, user statuses other than 1 and 2 leave the baseline
                    // keci_task_blank text.
                    2 -> containerView.findViewById<TextView>(R.id.right_text).setText(R.string.keshi_correcting_exam)
                }
            }
            // Statuses 4 and 5 are handled the same way here, unlike bindHomework. A graded result
            // shows userHomeworkInfo.scoreText directly instead of formatting a score.
            4, 5 -> {
                when (speechTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                                .setText(R.string.speech_not_submit)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).setText(R.string.keci_record_overdue)
                        }
                    }
                    2 -> containerView.findViewById<TextView>(R.id.right_text).text = speechTask.userHomeworkInfo.scoreText
                    3, 4 -> {
                        // The overdue case calls bindRightText with no arrow, so here the grey
                        // arrow from the baseline is hidden and the padding drops to 16dp.
                        bindRightText(normalColor, R.string.speech_unsubmit_overdue, null, smallPadding)
                        if (displayMode == 1) {
                            containerView.findViewById<TextView>(R.id.right_text).setText(R.string.keci_record_overdue)
                        }
                    }
                }
            }
            else -> {
                bindRightText(normalColor, R.string.speech_not_assigned, null, smallPadding)
            }
        }

    }

    private fun bindVideoHomework(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12619).isSupported) {
            return
        }
        // The homework layout is built first and then partly overwritten. For example, status 5
        // with user status 2 first gets the formatted score and then has it replaced by
        // keshi_video_homework_finished.
        bindHomework(task)
        val videoTask = task.videoTask!!
        // The overrides apply only from homework status 3 upwards. User status 3 or 4 gets
        // speech_unsubmit_overdue with the grey arrow and large padding, replacing the
        // keshi_unsubmit_overdue or record text set by bindHomework.
        if (videoTask.homeworkStatus >= 3) {
            if (videoTask.userHomeworkInfo.userHomeworkStatus == 2) {
                containerView.findViewById<TextView>(R.id.right_text)
                        .setText(R.string.keshi_video_homework_finished)
            }
            if (videoTask.userHomeworkInfo.userHomeworkStatus == 4
                    || videoTask.userHomeworkInfo.userHomeworkStatus == 3) {
                bindRightText(normalColor, R.string.speech_unsubmit_overdue, R.drawable.ic_arrow_right, largePadding)
            }
        }
    }

    private fun bindPeriodExam(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12620).isSupported) {
            return
        }
        // periodExamTask!! throws if the period-exam payload is missing for a type-13 task.
        val periodExamTask = task.periodExamTask!!
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
        containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
        // livingTxt is hidden on its own as well as the living_view group.
        containerView.findViewById<TextView>(R.id.livingTxt).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).text = task.taskName
        containerView.findViewById<ImageView>(R.id.placeholder_img).setImageResource(R.drawable.icon_exam_keshi)
        bindRightText(normalColor, R.string.keci_task_blank, R.drawable.ic_arrow_right, largePadding)
        // There is no else branch. An examStatus outside 1 to 5 leaves the keci_task_blank
        // baseline with the grey arrow.
        when (periodExamTask.examStatus) {
            1 -> {
                bindRightText(normalColor, R.string.keshi_not_open, null, smallPadding)
            }
            2 -> {
                // While the exam is open, userExamStatus 0 or 1 counts as unfinished and is shown
                // in red; 2 or higher offers the result. Both cases call onRefresh.
                if (periodExamTask.userExamStatus < 2) {
                    bindRightText(alertColor, R.string.study_task_period_exam_unfinished, R.drawable.ic_arrow_right_red, largePadding)
                    taskClickListener.onRefresh()
                } else {
                    bindRightText(normalColor, R.string.study_task_period_exam_check_result, R.drawable.ic_arrow_right, largePadding)
                    taskClickListener.onRefresh()
                }
            }
            3, 4 -> {
                // Under statuses 3 and 4, only userExamStatus 4 gets the red overdue style and a
                // refresh. 3 shows the same text in the normal colour, and any other value keeps
                // the blank baseline.
                when (periodExamTask.userExamStatus) {
                    2 -> {
                        bindRightText(normalColor, R.string.study_task_period_exam_check_result, R.drawable.ic_arrow_right, largePadding)
                    }
                    3 -> {
                        bindRightText(normalColor, R.string.study_task_period_exam_overdue, R.drawable.ic_arrow_right, largePadding)
                    }
                    4 -> {
                        bindRightText(alertColor, R.string.study_task_period_exam_overdue, R.drawable.ic_arrow_right_red, largePadding)
                        taskClickListener.onRefresh()
                    }
                }
            }
            5 -> {
                bindRightText(alertColor, R.string.study_task_period_exam_unfinished, R.drawable.ic_arrow_right_red, largePadding)
                taskClickListener.onRefresh()
            }
        }
    }

    private fun onLessonClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12622).isSupported) {
            return
        }
        // The handler acts on the lesson state recorded at bind time. It is not fetched again on
        // tap.
        val lessonTask = studyTask.lessonTask
        when (lessonTask.keshiState) {
            Keshi.State.FINISHED -> {
                // For a finished lesson, only non-mode-1 rows call n.a with
                // keshi_playback_generating_toast. In mode 1 the tap does nothing.
                if (displayMode != 1) {
                    com.bytedance.common.utility.n.a(containerView.context, R.string.keshi_playback_generating_toast)
                }
            }
            Keshi.State.PLAYBACK -> {
                // keshiType is mapped to a scene label: 1 to "core", 2 to "tutor", 4 to "answer",
                // 5 to "literacy". Any other value, for example 3, gives an empty string. The
                // label is sent as keshi_type below.
                val sceneType = when (lessonTask.keshiType) {
                    1 -> "core"
                    2 -> "tutor"
                    4 -> "answer"
                    5 -> "literacy"
                    else -> ""
                }
                // The start time is the tap's uptime and the duration is measured from it to now.
                // A tap at 10,000 ms that reaches this line at 10,040 ms logs 10,000 and 40.
                EventLogger.logGetKeciConfig(
                    0,
                    lastClickTime,
                    SystemClock.uptimeMillis() - lastClickTime,
                    buildLessonLog(studyTask, "replay")
                )
                // The replay_click event records whether the playback had already been watched,
                // read from the same hasWatchedPlayback flag that bindLesson used to pick the
                // button style.
                TeaEventSender.sendEvent(
                    "replay_click",
                    mapOf(
                        "replay_status" to if (studyTask.lessonTask.userLessonInfo.hasWatchedPlayback) {
                            "watch_replay"
                        } else {
                            "not_watched"
                        }
                    )
                )
                // The playback path gets the ids from lessonTask and room_id as a string.
                // lesson_id is filled only for keshiType 4, and is_schedule comes from
                // getScheduleState.
                com.bytedance.router.h.a(containerView.context, "//mycourse/playback")
                    .a("keshi_id", studyTask.lessonTask.keshiId)
                    .a("keci_id", studyTask.lessonTask.keciId)
                    .a("banke_id", studyTask.lessonTask.bankeId)
                    .a("room_id", studyTask.lessonTask.roomId.toString())
                    .a("lesson_id", if (lessonTask.keshiType == 4) lessonTask.lessonId else "")
                    .a("keshi_type", sceneType)
                    .a("is_schedule", getScheduleState())
                    .a()
            }
            Keshi.State.LIVE -> {
                EventLogger.logGetKeciConfig(
                    0,
                    lastClickTime,
                    SystemClock.uptimeMillis() - lastClickTime,
                    buildLessonLog(studyTask, "live")
                )
                if (displayMode == 1) {
                    // In mode 1, a live lesson also goes to the playback path. Here keshi_type
                    // gets the raw Int keshiType instead of the string label used for PLAYBACK,
                    // and lesson_id is always empty.
                    com.bytedance.router.h.a(containerView.context, "//mycourse/playback")
                        .a("keshi_id", studyTask.lessonTask.keshiId)
                        .a("keci_id", studyTask.lessonTask.keciId)
                        .a("banke_id", studyTask.lessonTask.bankeId)
                        .a("room_id", studyTask.lessonTask.roomId.toString())
                        .a("lesson_id", "")
                        .a("keshi_type", studyTask.lessonTask.keshiType)
                        .a("is_schedule", getScheduleState())
                        .a()
                } else {
                    // In other modes, a live lesson uses the classroom path with enter_from
                    // "keci_page" and the lesson's teachMode.
                    com.bytedance.router.h.a(containerView.context, "//teach/classroom")
                        .a("keshi_id", studyTask.lessonTask.keshiId)
                        .a("enter_from", "keci_page")
                        .a("keci_id", studyTask.lessonTask.keciId)
                        .a("room_id", studyTask.lessonTask.roomId.toString())
                        .a("teach_type", studyTask.lessonTask.teachMode)
                        .a("is_schedule", getScheduleState())
                        .a()
                }
            }
            else -> {
                // Lessons in other states only get a message, and only outside mode 1. teachMode 2
                // selects enter_classroom_ai; any other value selects keshi_will_start_in_10.
                if (displayMode != 1) {
                    com.bytedance.common.utility.n.a(
                        containerView.context,
                        if (studyTask.lessonTask.teachMode == 2) R.string.enter_classroom_ai else R.string.keshi_will_start_in_10
                    )
                }
            }
        }
    }

    /**
     * Tap on an exam row. examStatus 1 only calls n.a with a string. Every other status, including
     * unknown ones, goes to routeExam after the event is logged.
     */
    private fun onExamClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12623).isSupported) {
            return
        }
        // userExamStatus 4 reports the exam id to the listener with constant 2 before anything
        // else runs, so it happens even for examStatus 1.
        if (studyTask.examTask.userExamInfo != null && studyTask.examTask.userExamInfo!!.userExamStatus == 4) {
            taskClickListener.onItemChanged(studyTask.examTask.examId, 2)
        }
        val hasMarked = studyTask.examTask.userExamInfo != null && studyTask.examTask.userExamInfo!!.userExamStatus == 2
        // Only userExamStatus 2 counts as marked. For example, examStatus 3 with user status 2
        // gives "marking", examStatus 4 with user status 2 gives "marked", and examStatus 4 with
        // user status 3 gives "not_submit".
        val enterStatus = when (studyTask.examTask.examStatus) {
            1 -> "not_opened"
            2 -> if (!hasMarked) {
                "examing"
            } else {
                "marking"
            }
            3 -> if (hasMarked) {
                "marking"
            } else {
                "not_submit"
            }
            4 -> if (hasMarked) {
                "marked"
            } else {
                "not_submit"
            }
            5 -> "not_opened"
            else -> "unknown"
        }
        TeaEventSender.sendEvent(
            "exam_detail_click",
            mapOf("exam_status" to enterStatus)
        )
        // routeExam is called with the related keshi id, the bound bankeId and keciId, the exam
        // id, examStatus > 1 and examStatus itself. When userExamInfo is null, the entered and
        // marked flags default to false.
        when {
            studyTask.examTask.examStatus == 1 -> com.bytedance.common.utility.n.a(containerView.context, R.string.exam_will_start_in_10)
            else -> routeExam(
                containerView.context,
                studyTask.examTask.relKeshiId,
                bankeId,
                keciId,
                studyTask.examTask.examId,
                studyTask.examTask.examStatus > 1,
                studyTask.examTask.examStatus,
                if (studyTask.examTask.userExamInfo == null) false else studyTask.examTask.userExamInfo!!.enteredExam,
                if (studyTask.examTask.userExamInfo == null) false else studyTask.examTask.userExamInfo!!.userExamStatus == 2,
                "keci_page"
            )
        }
    }

    private fun onHomeworkClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12624).isSupported) {
            return
        }

        // The item-changed call runs before the id check below, so an empty homeworkId still
        // notifies the listener with constant 1.
        if (studyTask.homeworkTask.userHomeworkInfo.userHomeworkStatus == 4) {
            taskClickListener.onItemChanged(studyTask.homeworkTask.homeworkId, 1)
        }
        // An id is required only from status 3 upwards, because statuses 1 and 2 only call n.a
        // with a fixed string. Without a homeworkId, the handler passes a fixed message to
        // DebugUtils.showToast and stops.
        if (studyTask.homeworkTask.homeworkStatus > 2
                && studyTask.homeworkTask.homeworkId.isNullOrEmpty()) {
            DebugUtils.showToast(containerView.context, "homeworkId为空")
            return
        }
        // Each branch sends an exercise_click event with a status label and then either calls n.a
        // with a string or calls h.a with a path and chained parameters ending in a().
        when (studyTask.homeworkTask.homeworkStatus) {
            1 -> {
                TeaEventSender.sendEvent(
                    "exercise_click",
                    mapOf("exercise_status" to "not_finished")
                )
                com.bytedance.common.utility.n.a(
                    containerView.context,
                    R.string.keci_homework_notend
                )
            }
            2 -> {
                TeaEventSender.sendEvent(
                    "exercise_click",
                    mapOf("exercise_status" to "not_published")
                )
                com.bytedance.common.utility.n.a(
                    containerView.context,
                    R.string.keci_homework_notassign
                )
            }
            // During status 3, a submission awaiting grading (user status 2) gets the wait path.
            // User statuses 1, 3 and 4 get the notice path with is_schedule, and any other user
            // status does nothing.
            3 -> {
                when (studyTask.homeworkTask.userHomeworkInfo.userHomeworkStatus) {
                    2 -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "marking")
                        )
                        com.bytedance.router.h.a(containerView.context, "//exam/homework/wait")
                            .a("banke_id", bankeId)
                            .a("examination_id", studyTask.homeworkTask.homeworkId)
                            .a()
                    }
                    1, 3, 4 -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "not_submit")
                        )
                        com.bytedance.router.h.a(containerView.context, "//exam/homework/notice")
                            .a("examination_id", studyTask.homeworkTask.homeworkId)
                            .a("keshi_id", studyTask.homeworkTask.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a("enter_from", "keci_detail")
                            .a("is_schedule", getScheduleState())
                            .a()
                    }
                }
            }
            4 -> {
                when (studyTask.homeworkTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "not_submit")
                        )
                        com.bytedance.router.h.a(containerView.context, "//exam/homework/notice")
                            .a("examination_id", studyTask.homeworkTask.homeworkId)
                            .a("keshi_id", studyTask.homeworkTask.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a("enter_from", "keci_detail")
                            .a("is_schedule", getScheduleState())
                            .a()
                    }
                    2 -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "marking")
                        )
                        com.bytedance.router.h.a(containerView.context, "//exam/homework/wait")
                            .a("banke_id", bankeId)
                            .a("examination_id", studyTask.homeworkTask.homeworkId)
                            .a()
                    }
                    // For status 4, overdue user statuses 3 and 4 only send the "invalid" event
                    // and do not call h.a.
                    3, 4 -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "invalid")
                        )
                    }
                }
            }
            // For status 5, user statuses 2 to 4 get the report path. Any other value, including
            // 1, sends "invalid" and uses the wait path.
            5 -> {
                when (studyTask.homeworkTask.userHomeworkInfo.userHomeworkStatus) {
                    2, 3, 4 -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "marked")
                        )
                        com.bytedance.router.h.a(containerView.context, "//exam/homework/report")
                            .a("examination_id", studyTask.homeworkTask.homeworkId)
                            .a("keshi_id", studyTask.homeworkTask.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a("enter_from", "keci_detail")
                            .a()
                    }
                    else -> {
                        TeaEventSender.sendEvent(
                            "exercise_click",
                            mapOf("exercise_status" to "invalid")
                        )
                        com.bytedance.router.h.a(containerView.context, "//exam/homework/wait")
                            .a("banke_id", bankeId)
                            .a("examination_id", studyTask.homeworkTask.homeworkId)
                            .a()
                    }
                }
            }
            else -> {
                TeaEventSender.sendEvent(
                    "exercise_click",
                    mapOf("exercise_status" to "not_published")
                )
                com.bytedance.common.utility.n.a(
                    containerView.context,
                    R.string.keci_homework_notassign
                )
            }
        }
    }

    private fun onPreviewClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12621).isSupported) {
            return
        }
        // userPreviewStatus 3 notifies the listener with the preview id and constant 3, before the
        // id check below.
        if (studyTask.previewTask.userPreviewStatus == 3) {
            taskClickListener.onItemChanged(studyTask.previewTask.previewId, 3)
        }
        // Only statuses 3 and 4 call h.a with previewId, so only they require it. Statuses 1, 2
        // and 5 just call n.a with a string and do not need it.
        if (studyTask.previewTask.previewStatus in 3..4
                && studyTask.previewTask.previewId.isNullOrEmpty()) {
            DebugUtils.showToast(containerView.context, "previewId为空")
            return
        }

        when (studyTask.previewTask.previewStatus) {
            1 -> {
                TeaEventSender.sendEvent("preview_click", mapOf("status" to "no_preview", "keci_id" to keciId))
                com.bytedance.common.utility.n.a(containerView.context, R.string.keci_preview_notassign)
            }
            2 -> {
                TeaEventSender.sendEvent("preview_click", mapOf("status" to "not_started", "keci_id" to keciId))
                // keci_preview_start_at and keshi_preview_video_not_generated are used as format
                // patterns filled with previewTask.startTimeTxt.
                com.bytedance.common.utility.n.a(containerView.context, String.format(containerView.resources.getString(R.string.keci_preview_start_at), studyTask.previewTask.startTimeTxt))
            }
            5 -> {
                TeaEventSender.sendEvent("preview_click", mapOf("status" to "no_video", "keci_id" to keciId))
                com.bytedance.common.utility.n.a(containerView.context, String.format(containerView.resources.getString(R.string.keshi_preview_video_not_generated), studyTask.previewTask.startTimeTxt))
            }
            4 -> {
                // For status 4, user status 2 is labelled "finished" and any other value
                // "expired". need_refresh is true only for user status 3.
                val previewStatus = if (studyTask.previewTask.userPreviewStatus == 2) "finished" else "expired"
                TeaEventSender.sendEvent("preview_click", mapOf("status" to previewStatus, "keci_id" to keciId))
                com.bytedance.router.h.a(containerView.context, "//mycourse/keci/previewresult")
                    .a("preview_id", studyTask.previewTask.previewId)
                    .a("need_refresh", studyTask.previewTask.userPreviewStatus == 3)
                    .a("keci_id", keciId)
                    .a("banke_id", bankeId)
                    .a()
            }
            3 -> {
                // Under status 3, user status 1 opens previewinfo with need_refresh true and an
                // empty template id. User statuses 2 to 4 open previewresult with need_refresh
                // false. Other values do nothing.
                when (studyTask.previewTask.userPreviewStatus) {
                    1 -> {
                        TeaEventSender.sendEvent("preview_click", mapOf("status" to "active", "keci_id" to keciId))
                        com.bytedance.router.h.a(containerView.context, "//mycourse/keci/previewinfo")
                            .a("preview_id", studyTask.previewTask.previewId)
                            .a("preview_template_id", "")
                            .a("need_refresh", true)
                            .a("keci_id", keciId)
                            .a("enter_from", "keci")
                            .a("banke_id", bankeId)
                            .a()
                    }
                    2, 3, 4 -> {
                        TeaEventSender.sendEvent("preview_click", mapOf("status" to "finished", "keci_id" to keciId))
                        com.bytedance.router.h.a(containerView.context, "//mycourse/keci/previewresult")
                            .a("preview_id", studyTask.previewTask.previewId)
                            .a("need_refresh", false)
                            .a("keci_id", keciId)
                            .a("banke_id", bankeId)
                            .a()
                    }
                }
            }
            else -> {
                TeaEventSender.sendEvent("preview_click", mapOf("status" to "not_published", "keci_id" to keciId))
                com.bytedance.common.utility.n.a(containerView.context, R.string.keci_preview_notassign)
            }
        }
    }

    private fun onSpeechClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12625).isSupported) {
            return
        }
        // The same status-above-2 id check as onHomeworkClick. This handler sends no analytics
        // events.
        if (studyTask.speechTask.homeworkStatus > 2
                && studyTask.speechTask.homeworkId.isNullOrEmpty()) {
            DebugUtils.showToast(containerView.context, "homeworkId为空")
            return
        } else {
            when (studyTask.speechTask.homeworkStatus) {
                3 -> {
                    // For status 3, a graded attempt (user status 2) goes to speech_report with
                    // enter_from "keci". User statuses 1, 3 and 4 go to the speech path.
                    when (studyTask.speechTask.userHomeworkInfo.userHomeworkStatus) {
                        1, 3, 4 -> {
                            com.bytedance.router.h.a(containerView.context, "//exam/speech")
                                    .a("examination_id", studyTask.speechTask.homeworkId)
                                    .a("keshi_id", studyTask.speechTask.relKeshiId)
                                    .a("banke_id", bankeId)
                                    .a("keci_id", keciId)
                                    .a("is_schedule", getScheduleState())
                                    .a()
                        }
                        2 -> {
                            com.bytedance.router.h.a(containerView.context, "//exam/speech_report")
                                    .a("examination_id", studyTask.speechTask.homeworkId)
                                    .a("keshi_id", studyTask.speechTask.relKeshiId)
                                    .a("banke_id", bankeId)
                                    .a("keci_id", keciId)
                                    .a("enter_from", "keci")
                                    .a("is_schedule", getScheduleState())
                                    .a()
                        }
                    }
                }
                4 -> {
                    // no action for this status
                }
                5 -> {
                    // Under status 5, only a graded attempt (user status 2) gets the report path,
                    // and without is_schedule. Other user statuses do nothing on tap.
                    if (studyTask.speechTask.userHomeworkInfo.userHomeworkStatus == 2) {
                        com.bytedance.router.h.a(containerView.context, "//exam/speech_report")
                                .a("examination_id", studyTask.speechTask.homeworkId)
                                .a("keshi_id", studyTask.speechTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci")
                                .a()
                    }
                }
                1 -> com.bytedance.common.utility.n.a(
                        containerView.context,
                        R.string.keci_speech_notend
                )
                else -> {
                    com.bytedance.common.utility.n.a(
                            containerView.context,
                            R.string.keci_speech_notassign
                    )
                }
            }
        }
    }

    private fun bindSubjective(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12626).isSupported) {
            return
        }
        // subjectiveTask!! throws when a type-11 task has no subjective payload.
        val subjectiveTask = task.subjectiveTask!!
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
        containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
        // Subjective rows use the fixed keci_task_subjective title rather than the task name.
        containerView.findViewById<TextView>(R.id.title_text_center).setText(R.string.keci_task_subjective)
        containerView.findViewById<ImageView>(R.id.placeholder_img)
                .setImageResource(R.drawable.icon_subjective_task)
        bindRightText(normalColor, R.string.keci_task_blank, R.drawable.ic_arrow_right, largePadding)
        when (subjectiveTask.homeworkStatus) {
            1 -> {
                bindRightText(normalColor, R.string.keshi_keci_not_end, null, smallPadding)
            }
            2 -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
            // Status 3 does not look at the user's status at all. It always shows the red
            // not-submitted state, with homeworkDDLine in place of the label when that string is
            // non-empty, and calls onRefresh.
            3 -> {
                bindRightText(alertColor, R.string.keshi_not_submit_homework, R.drawable.ic_arrow_right_red, largePadding)
                if (!TextUtils.isEmpty(subjectiveTask.homeworkDDLine)) {
                    containerView.findViewById<TextView>(R.id.right_text).text =
                            subjectiveTask.homeworkDDLine
                }
                taskClickListener.onRefresh()
            }
            // Status 4 keeps the baseline grey arrow and large padding and only changes the label.
            4 -> {
                containerView.findViewById<TextView>(R.id.right_text)
                        .setText(R.string.keshi_correcting_exam)
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            }
            5 -> {
                // Under status 5, user statuses 100 to 102 are handled next to 1 to 4. 100 gets
                // the red not-submitted style with the deadline override, 101 shares the finished
                // text with 2, and 102 shows subjective_redo_overdue.
                when (subjectiveTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                                .setText(R.string.keshi_not_submit_homework)
                    }
                    2 -> {
                        containerView.findViewById<TextView>(R.id.right_text).setText(R.string.mycourse_baseline_exam_finised)
                    }
                    3, 4 -> {
                        containerView.findViewById<TextView>(R.id.right_text).text =
                                containerView.resources.getString(R.string.speech_unsubmit_overdue)
                    }
                    100 -> {
                        bindRightText(alertColor, R.string.keshi_not_submit_homework, R.drawable.ic_arrow_right_red, largePadding)
                        if (!TextUtils.isEmpty(subjectiveTask.homeworkDDLine)) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                    subjectiveTask.homeworkDDLine
                        }
                    }
                    101 -> {
                        containerView.findViewById<TextView>(R.id.right_text).setText(R.string.mycourse_baseline_exam_finised)
                    }
                    102 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                                .setText(R.string.subjective_redo_overdue)
                    }
                }
                // Visibility is set again after the branch. Cases that only call setText rely on
                // it, and any user status not listed keeps the blank baseline text with the arrow.
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            }
            else -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
        }

    }

    private fun onSubjectiveClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12627).isSupported) {
            return
        }
        // Every access goes through subjectiveTask!!, so a missing payload throws on tap as well
        // as in bind.
        if (studyTask.subjectiveTask!!.homeworkStatus > 2
                && studyTask.subjectiveTask!!.homeworkId.isNullOrEmpty()) {
            DebugUtils.showToast(containerView.context, "homeworkId为空")
            return
        } else {
            when (studyTask.subjectiveTask!!.homeworkStatus) {
                // Status 3 calls h.a with the notice path and enter_from "keci_detail". Statuses 4
                // and 5 use the report path whatever the user's status is.
                3 -> {
                    com.bytedance.router.h.a(containerView.context, "//subjective/notice")
                            .a("examination_id", studyTask.subjectiveTask!!.homeworkId)
                            .a("keshi_id", studyTask.subjectiveTask!!.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a("enter_from", "keci_detail")
                            .a()
                }
                4, 5 -> {
                    com.bytedance.router.h.a(containerView.context, "//subjective/report")
                            .a("examination_id", studyTask.subjectiveTask!!.homeworkId)
                            .a("keshi_id", studyTask.subjectiveTask!!.relKeshiId)
                            .a("banke_id", bankeId)
                            .a("keci_id", keciId)
                            .a()
                }
                1 -> com.bytedance.common.utility.n.a(
                        containerView.context,
                        R.string.keci_subjective_notend
                )
                else -> {
                    com.bytedance.common.utility.n.a(
                            containerView.context,
                            R.string.keci_subjective_notassign
                    )
                }
            }
        }
    }

    private fun onVideoHomeworkClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12628).isSupported) {
            return
        }
        // A type-12 row without a videoTask ignores the tap without any message, unlike the bind
        // path, which throws for the same data.
        if (studyTask.videoTask == null) {
            return
        }

        if (studyTask.videoTask!!.homeworkStatus > 2
                && studyTask.videoTask!!.homeworkId.isNullOrEmpty()) {
            DebugUtils.showToast(containerView.context, "homeworkId为空")
            return
        }

        when (studyTask.videoTask!!.homeworkStatus) {
            3 -> {
                // While status 3 is open, a graded attempt (user status 2) is sent with type 1 and
                // any other user status with type 0. Statuses 4 and 5 always send type 1.
                val isRedo = studyTask.videoTask!!.userHomeworkInfo.userHomeworkStatus == 2
                com.bytedance.router.h.a(containerView.context, "//video_homework/content")
                        .a("exam_id", studyTask.videoTask!!.homeworkId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a("type", if (isRedo) 1 else 0)
                        .a("enter_from", "keci")
                        .a("is_schedule", getScheduleState())
                        .a()
            }
            4, 5 -> {
                com.bytedance.router.h.a(containerView.context, "//video_homework/content")
                        .a("exam_id", studyTask.videoTask!!.homeworkId)
                        .a("banke_id", bankeId)
                        .a("keci_id", keciId)
                        .a("type", 1)
                        .a("enter_from", "keci")
                        .a("is_schedule", getScheduleState())
                        .a()
            }
            // keci_video_homework_notend and keci_video_homework_notassign are format patterns
            // filled with the task name.
            1 -> com.bytedance.common.utility.n.a(
                    containerView.context,
                    containerView.resources.getString(R.string.keci_video_homework_notend).format(studyTask.taskName)
            )
            else -> {
                com.bytedance.common.utility.n.a(
                        containerView.context,
                        containerView.resources.getString(R.string.keci_video_homework_notassign).format(studyTask.taskName)
                )
            }
        }
    }

    private fun onPeriodExamClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12629).isSupported) {
            return
        }
        // A missing period-exam payload ends the tap here, before any event is sent.
        if (studyTask.periodExamTask == null) {
            return
        }

        // The listener hears about a user status of 4 with constant 7 only once the exam status is
        // 3 or more.
        if (studyTask.periodExamTask?.userExamStatus == 4
                && studyTask.periodExamTask?.examStatus!! >= 3) {
            taskClickListener.onItemChanged(studyTask.periodExamTask!!.periodExamId, 7)
        }

        with(studyTask.periodExamTask!!) {
            // The enter_exercise event carries the status label from getPeriodExamStatusText, the
            // exam id and getScheduleState, and is sent for every examStatus, including ones that
            // have no branch below.
            val map = hashMapOf<String, Any>(
                    "status" to getPeriodExamStatusText(this),
                    "position" to "period",
                    "enter_from" to "keci",
                    "exam_id" to periodExamId,
                    "is_schedule" to getScheduleState()
            )
            TeaEventSender.sendEvent("enter_exercise", map)
            when (examStatus) {
                1 -> {
                    com.bytedance.common.utility.n.a(containerView.context, R.string.study_task_period_exam_toast)
                }

                2 -> {
                    // The same userExamStatus < 2 test as bindPeriodExam decides between the
                    // notice path and the report path. exam_type 14 is a fixed value passed on
                    // every period-exam call.
                    if (userExamStatus < 2) {
                        // 未提交进入考试
                        com.bytedance.router.h.a(containerView.context, "//exam/exam_notice")
                                .a("examination_id", periodExamId)
                                .a("banke_id", bankeId)
                                .a("user_exam_status", userExamStatus)
                                .a("exam_type", 14)
                                .a("enter_from", "keci")
                                .a("status", getPeriodExamStatusText(this))
                                .a()
                    } else {
                        // The report path is called with the application instance from
                        // BaseApplication.getInstance(), while the notice and wait paths use the
                        // row's own context.
                        com.bytedance.router.h.a(BaseApplication.getInstance(), "//exam/homework/report")
                                .a("examination_id", periodExamId)
                                .a("banke_id", bankeId)
                                .a("enter_from", "keci")
                                .a("exam_type", 14)
                                .a()
                    }
                }
                3, 4 -> {
                    // After the exam closes (status 3 or 4), a submitted user (status 2) goes to
                    // the report. Every other user status goes to exam_wait, which also gets
                    // keci_id and exam_status.
                    if (userExamStatus == 2) {
                        com.bytedance.router.h.a(BaseApplication.getInstance(), "//exam/homework/report")
                                .a("examination_id", periodExamId)
                                .a("banke_id", bankeId)
                                .a("enter_from", "keci")
                                .a("exam_type", 14)
                                .a()
                    } else {
                        com.bytedance.router.h.a(containerView.context, "//exam/exam_wait")
                                .a("examination_id", periodExamId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci")
                                .a("exam_status", examStatus)
                                .a("exam_type", 14)
                                .a()
                    }
                }
                // Status 5 uses the same notice call as an unsubmitted status 2.
                5 -> {
                    com.bytedance.router.h.a(containerView.context, "//exam/exam_notice")
                            .a("examination_id", periodExamId)
                            .a("banke_id", bankeId)
                            .a("user_exam_status", userExamStatus)
                            .a("exam_type", 14)
                            .a("enter_from", "keci")
                            .a("status", getPeriodExamStatusText(this))
                            .a()
                }
            }
        }
    }

    private fun bindInteractive(task: StudyTask) {
        if (PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12630).isSupported) {
            return
        }
        // interactiveTask!! throws when a type-14 task lacks its payload. No interactive state
        // calls onRefresh.
        val interactiveTask = task.interactiveTask!!
        containerView.findViewById<TextView>(R.id.title_text).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.title_text_center).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.desc_text).visibility = View.GONE
        containerView.findViewById<Group>(R.id.living_view).visibility = View.GONE
        // The title is read from the studyTask field rather than the parameter. This relies on
        // bind having assigned studyTask before dispatching, and the two are the same object
        // there.
        containerView.findViewById<TextView>(R.id.title_text_center).text = studyTask.taskName
        containerView.findViewById<ImageView>(R.id.placeholder_img)
                .setImageResource(R.drawable.icon_interactive_task)
        bindRightText(normalColor, R.string.keci_task_blank, R.drawable.ic_arrow_right, largePadding)
        when (interactiveTask.homeworkStatus) {
            1 -> {
                bindRightText(normalColor, R.string.keshi_keci_not_end, null, smallPadding)
            }
            2 -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
            // For statuses 4 and 5, both views are made visible first so that the overdue branch
            // can hide the arrow afterwards. If the order were swapped, the arrow would come back.
            4, 5 -> {
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
                when (interactiveTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                                .setText(R.string.keshi_not_submit_interactive)
                    }
                    2 -> containerView.findViewById<TextView>(R.id.right_text)
                            .setText(R.string.mycourse_interactive_finised)
                    3, 4 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                                .setText(R.string.keshi_interactive_unsubmit_overdue)
                        containerView.findViewById<ImageView>(R.id.right_arrow).visibility =
                                View.GONE
                    }
                }
            }
            // For status 3, only user statuses 1 and 2 change the label. User status 1 uses the
            // red style, with homeworkDDLine replacing the text when that string is non-empty.
            3 -> {
                when (interactiveTask.userHomeworkInfo.userHomeworkStatus) {
                    1 -> {
                        bindRightText(alertColor, R.string.keshi_not_submit_homework, R.drawable.ic_arrow_right_red, largePadding)
                        if (!TextUtils.isEmpty(interactiveTask.homeworkDDLine)) {
                            containerView.findViewById<TextView>(R.id.right_text).text =
                                    interactiveTask.homeworkDDLine
                        }
                    }
                    2 -> {
                        containerView.findViewById<TextView>(R.id.right_text)
                                .setText(R.string.mycourse_interactive_finised)
                    }
                }
                containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            }
            else -> {
                bindRightText(normalColor, R.string.keshi_homework_not_assigned, null, smallPadding)
            }
        }
    }

    private fun onInteractiveClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12631).isSupported) {
            return
        }
        val interactiveTask = studyTask.interactiveTask!!
        // The same id check as the other homework-style handlers: from status 3 upwards, an empty
        // homeworkId passes a message to DebugUtils.showToast and stops.
        if (interactiveTask.homeworkStatus > 2
                && interactiveTask.homeworkId.isNullOrEmpty()) {
            DebugUtils.showToast(containerView.context, "homeworkId为空")
            return
        } else {
            when (interactiveTask.homeworkStatus) {
                // While status 3 is open, a finished attempt (user status 2) uses the interactive
                // report path. Every other user status uses the interactive router path.
                3 -> {
                    if (interactiveTask.userHomeworkInfo.userHomeworkStatus == 2) {
                        com.bytedance.router.h.a(containerView.context, "//interactive/report")
                                .a("examination_id", interactiveTask.homeworkId)
                                .a("keshi_id", interactiveTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci")
                                .a()
                    } else {
                        com.bytedance.router.h.a(containerView.context, "//exam/interactive/router")
                                .a("examination_id", interactiveTask.homeworkId)
                                .a("keshi_id", interactiveTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci")
                                .a()
                    }
                }
                4, 5 -> {
                    // After closing, user status 2 gets the report, user status 3 calls n.a with
                    // keci_interactive_overdue, and any other user status, including 4, does
                    // nothing.
                    if (interactiveTask.userHomeworkInfo.userHomeworkStatus == 2) {
                        com.bytedance.router.h.a(containerView.context, "//interactive/report")
                                .a("examination_id", interactiveTask.homeworkId)
                                .a("keshi_id", interactiveTask.relKeshiId)
                                .a("banke_id", bankeId)
                                .a("keci_id", keciId)
                                .a("enter_from", "keci")
                                .a()
                    } else if (interactiveTask.userHomeworkInfo.userHomeworkStatus == 3) {
                        com.bytedance.common.utility.n.a(
                                containerView.context,
                                R.string.keci_interactive_overdue
                        )
                    }
                }
                1 -> com.bytedance.common.utility.n.a(
                        containerView.context,
                        R.string.keci_interactive_notend
                )
                else -> {
                    com.bytedance.common.utility.n.a(
                            containerView.context,
                            R.string.keci_interactive_notassign
                    )
                }
            }
        }
    }

    private fun isLivingTextOverflowing(): Boolean {
        // When patched, the stored result is cast to Boolean and returned in place of the
        // measurement.
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12632)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val itemView = itemView
        // 56dp is set aside for the enter button and 32dp for padding. If n.a returned 1080 on a
        // density-3 screen, this would leave 1080 − 168 − 96 = 816 px.
        val liveGroupButtonWidth = itemView.context.dip(56)
        val widthPadding = itemView.context.dip(32)

        val contentWidth = com.bytedance.common.utility.n.a(itemView.context) - liveGroupButtonWidth - widthPadding
        // An UNSPECIFIED spec lets livingTxt report its full natural width. A text measuring 900
        // px against 816 px of space counts as overflowing, so the caller does not start the icon
        // animation.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        containerView.findViewById<TextView>(R.id.livingTxt).measure(measureSpec, measureSpec)
        return containerView.findViewById<TextView>(R.id.livingTxt).measuredWidth > contentWidth
    }

    private fun buildLessonLog(task: StudyTask, scene: String): JSONObject {
        val patchResult = PatchProxy.proxy(arrayOf(task, scene), this, patchRedirect, false, 12633)
        if (patchResult.isSupported) {
            return patchResult.result as JSONObject
        }
        // The JSON holds room_id as a string, enter_from "keci_task" and the given scene. For
        // example, a room id of 42 with scene "replay" produces
        // {"room_id":"42","enter_from":"keci_task","scene":"replay"}.
        val result = JSONObject()
        result.put("room_id", task.lessonTask.roomId.toString())
        result.put("enter_from", "keci_task")
        result.put("scene", scene)
        return result
    }

    private fun getPeriodExamStatusText(task: PeriodExamTask): String {
        val result = PatchProxy.proxy(arrayOf(task), this, patchRedirect, false, 12634)
        if (result.isSupported) {
            return result.result as String
        }
        // The order of the checks matters. examStatus 1 gives the not-open label (未开放) even when
        // the user has submitted. Submitted users (user status 2) get 已提交. User status 3 or 4 gets
        // overdue (已逾期). examStatus 2 with user status 1 gets not submitted (未提交). Anything else,
        // such as examStatus 3 with user status 1, falls to ended (已结束).
        return when {
            task.examStatus == 1 -> "未开放"
            (task.examStatus == 2 && task.userExamStatus == 1) -> "未提交"
            (task.userExamStatus == 2) -> "已提交"
            task.userExamStatus == 3
                    || task.userExamStatus == 4 -> "已逾期"
            else -> "已结束"
        }
    }

    private fun bindRightText(
            color: Int,
            @StringRes textRes: Int,
            @DrawableRes arrowRes: Int?,
            padding: Int
    ) {
        if (PatchProxy.proxy(
                        arrayOf(
                                color,
                                textRes,
                                arrowRes,
                                padding
                        ),
                        this,
                        patchRedirect,
                        false,
                        12635
                ).isSupported
        ) {
            return
        }
        // A null arrow hides right_arrow entirely. A drawable id shows it with that image, which
        // is how callers switch between the grey and red arrows.
        if (arrowRes != null) {
            containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(R.id.right_arrow).setImageResource(arrowRes)
        } else {
            containerView.findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
        }
        // right_text is always made visible, coloured and padded here. This undoes any earlier
        // branch or bind that hid the text or changed its padding.
        containerView.findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.right_text).setTextColor(color)
        containerView.findViewById<TextView>(R.id.right_text).setText(textRes)
        containerView.findViewById<TextView>(R.id.right_text).setPadding(0, 0, padding, 0)
    }

    private fun getScheduleState(): String {
        // displayMode 0 always reports "other". Any other mode reports "yes" or "no" from the
        // schedule flag stored by bind; for example, mode 1 with a null isSchedule gives "no".
        if (displayMode == 0) {
            return "other"
        }
        return if (scheduled) "yes" else "no"
    }
}
