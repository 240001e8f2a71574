/*
 * Binds the in-class course card: the current session text, a live icon, the enter button label
 * and a click action, all chosen from the card's recent live info. bindCard copies the card ids
 * into fields inherited from CourseBaseViewHolder. It then resets the views that a recycled holder
 * may have changed. Finally it splits on banke type 7 versus every other type. Each branch picks
 * its strings, uses isTitleTooWide to decide whether to animate the icon, and installs a new click
 * listener that captures that bind's live info.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard
import com.edu.android.utils.ClickIntervalChecker
import org.jetbrains.anko.dip
import org.json.JSONObject

/**
 * 在上课班课卡片
 * 显示当前上课课次，若有直播，显示直播状态相关
 */
class CourseLiveViewHolder(
        override val containerView: View
) : CourseBaseViewHolder(containerView) {

    /**
     * Start margin of the session text as inflated, read once at construction before any bind
     * changes it, so bindCard can restore it after an earlier bind set it to 16dp.
     */
    private val keciMarginStart = (containerView.findViewById<TextView>(R.id.keci).layoutParams as ConstraintLayout.LayoutParams).marginStart

    init {
        // Marks the session text selected once; a TextView runs a marquee only while selected, and
        // the state stays across rebinds.
        containerView.findViewById<TextView>(R.id.keci).isSelected = true
    }

    /**
     * Requires recentLiveInfo to be non-null, otherwise the !! below throws NullPointerException;
     * each call replaces the click listener set by the previous bind.
     */
    fun bindCard(banke: BankeCard) {
        bankeId = banke.bankeId
        bankeStatus = banke.bankeStatusForTea
        outCount = banke.taskCount

        val c = banke.recentLiveInfo
        containerView.findViewById<TextView>(R.id.keci).text = c!!.liveTextShow
        // Restores the visible icon, original margin and red text, since a recycled holder may
        // still carry the hidden icon, 16dp margin and grey text from an earlier type 7 bind.
        containerView.findViewById<ImageView>(R.id.livingIcon).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.keci).layoutParams = (containerView.findViewById<TextView>(R.id.keci).layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = keciMarginStart }
        containerView.findViewById<TextView>(R.id.keci).setTextColor(containerView.resources.getColor(R.color.font_color_ff4d4d))
        // Type 7 cards show the record label and open playback when live, and the set-plan label
        // and URL otherwise; a null type falls to the else branch.
        if (banke.bankeType != null && banke.bankeType == 7) {
            containerView.findViewById<TextView>(R.id.enter_button).text = if (c.status == BankeCard.LiveStatus.LIVE) {
                containerView.resources.getString(R.string.enter_classroom_record)
            } else {
                containerView.resources.getString(R.string.enter_set_plan)
            }
            // The icon animates only when the session is live and the text fits; in every other
            // case the icon is hidden, and the text moves to 16dp from the start and turns grey.
            if (c.status == BankeCard.LiveStatus.LIVE && !isTitleTooWide()) {
                (containerView.findViewById<ImageView>(R.id.livingIcon).drawable as AnimationDrawable).start()
            } else {
                containerView.findViewById<ImageView>(R.id.livingIcon).visibility = View.GONE
                (containerView.findViewById<TextView>(R.id.keci).layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = containerView.context.dip(16)
                }.also {
                    containerView.findViewById<TextView>(R.id.keci).layoutParams = it
                }
                containerView.findViewById<TextView>(R.id.keci).setTextColor(containerView.resources.getColor(R.color.font_color_737373))
            }
            containerView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Drops a click that comes before ClickIntervalChecker's interval has elapsed
                    // since an earlier one.
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    if (c.status == BankeCard.LiveStatus.LIVE) {
                        com.bytedance.router.h.a(v.context, "//mycourse/playback")
                                .a("keshi_id", c.liveKeshiId)
                                .a("keci_id", c.liveKeciId)
                                .a("banke_id", bankeId)
                                .a("room_id", c.liveRoomId)
                                .a("lesson_id", "")
                                .a("keshi_type", c.liveKeshiType)
                                .a("is_schedule", "yes")
                                .a()
                    } else {
                        UrlOpener.openUrl(c.setPlanUrl)
                    }
                }
            })
        } else {
            // All types other than 7: keshi type 3 gets the exam label, and any other keshi type
            // gets the classroom label.
            containerView.findViewById<TextView>(R.id.enter_button).text =
                    if (c.liveKeshiType == 3) containerView.resources.getString(R.string.enter_exam_short) else containerView.resources.getString(R.string.enter_classroom_short)
            // Unlike the type 7 branch, a too-wide title leaves the icon visible but unanimated,
            // with the restored margin and red text.
            if (!isTitleTooWide()) {
                (containerView.findViewById<ImageView>(R.id.livingIcon).drawable as AnimationDrawable).start()
            }
            containerView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Taken before the interval check so that the logged duration starts at the
                    // click.
                    val startTime = SystemClock.uptimeMillis()
                    if (!ClickIntervalChecker.isIntervalElapsed()) return

                    if (c.liveKeshiType == 3) {
                        // An exam entry needs an exam id; a null or empty one goes to n.a with the
                        // exam error string instead of routeExam.
                        if (!c.examId.isNullOrEmpty()) {
                            routeExam(v.context, c.liveKeshiId, bankeId, c.liveKeciId, c.examId, true,
                                    c.examStatus, c.userExamInfo?.enteredExam ?: false, c.userExamInfo?.userExamStatus == 2, "banke_tab")
                        } else {
                            com.bytedance.common.utility.n.a(v.context, R.string.enter_exam_error)
                        }
                    } else {
                        val extraLog = JSONObject().put("room_id", c.liveRoomId).put("enter_from", "banke_tab").put("scene", "live")
                        // Logs the time elapsed since the click with the room id, enter_from and
                        // scene, before the classroom path is passed on.
                        EventLogger.logGetKeciConfig(0, startTime, SystemClock.uptimeMillis() - startTime, extraLog)
                        com.bytedance.router.h.a(v.context, "//teach/classroom")
                                .a("keshi_id", c.liveKeshiId)
                                .a("enter_from", "banke_tab")
                                .a("keci_id", c.liveKeciId)
                                .a("room_id", c.liveRoomId)
                                .a("teach_type", c.teachMode)
                                .a()
                    }
                }
            })

        }


    }

    // 课次文本是否超出可用宽度
    private fun isTitleTooWide(): Boolean {
        // Reserves 56dp plus 32dp beside the text; at a density of 3 that is 168 + 96 = 264 px.
        val usedWidth = itemView.dip(56) + itemView.dip(32)
        // Available width is the value n.a gives for this context minus the reserved pixels.
        val maxWidth = com.bytedance.common.utility.n.a(itemView.context) - usedWidth
        // The text reports its full one-line width without a limit.
        containerView.findViewById<TextView>(R.id.keci).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // True when the one-line text is wider than that budget; for example, 900 px measured
        // against an 816 px budget turns the animation off.
        return containerView.findViewById<TextView>(R.id.keci).measuredWidth > maxWidth
    }
}
