/*
 * Renders one keshi row and routes taps on it. bind copies the ids and the Keshi into lateinit
 * fields and sets the title, time text, row number and which of the enter button, arrow and
 * withdraw label are shown. The two listeners set in init read those fields only at tap time, so
 * bind must run before any tap. A row tap calls gotoExam for type 3 and opens the detail route
 * otherwise. The enter button calls gotoExam with a trailing true for type 3; for other types it
 * logs an event and opens the classroom route.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.edu.android.common.utils.EventLogger
import com.edu.android.daliketang.mycourse.R
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.extensions.LayoutContainer
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KeciKeshiViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Shared by every time string in bind; it renders milliseconds as 24-hour hours and minutes in
     * the default time zone.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    private lateinit var keshiId: String

    private lateinit var bankeId: String

    private lateinit var keciId: String

    /**
     * Both listeners branch on its keshiType, so a tap before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keshi: Keshi

    private lateinit var xiaobanId: String

    init {
        containerView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // exam keshi: entered directly instead of opening the detail page
                if(keshi.keshiType == 3){
                    keshi.gotoExam(v.context, bankeId, keciId)
                    return
                }
                // Types 4 and 8 send is_qaclass as true and every other non-exam type sends false,
                // along with the ids stored by bind and the keshi's lessonId.
                Router.build(v.context, "//mycourse/keshi/detail").withParam(
                    "keshi_id",
                    keshiId
                ).withParam("banke_id", bankeId).withParam("keci_id", keciId).withParam(
                    "xiaoban_id",
                    xiaobanId
                ).withParam("lesson_id", keshi.lessonId).withParam(
                    "is_qaclass",
                    (keshi.keshiType == 4 || keshi.keshiType == 8)
                ).open()
            }
        })
        containerView.findViewById<TextView>(R.id.enterClassRoom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taken before the interval check, so the logged duration covers that check and
                // the building of extra.
                val startTimeStamp = SystemClock.uptimeMillis()
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                if(keshi.keshiType == 3){
                    keshi.gotoExam(v.context, bankeId, keciId, true)
                    return
                }
                // enter_from is banxue_lesson_list for type 4 and mycourse_list otherwise; the
                // route parameter below repeats this choice, so the two must change together.
                val extra = JSONObject().put("room_id", keshi.roomId.toString())
                    .put(
                        "enter_from",
                        if (keshi.keshiType == 4) "banxue_lesson_list" else "mycourse_list"
                    )
                    .put("scene","live")
                val duration = SystemClock.uptimeMillis()-startTimeStamp
                EventLogger.logGetKeciConfig(0, startTimeStamp, duration, extra)
                Router.build(v.context, "//teach/classroom").withParam(
                    "keshi_id",
                    keshiId
                ).withParam(
                    "enter_from",
                    if (keshi.keshiType == 4) "banxue_lesson_list" else "mycourse_list"
                ).withParam("keci_id", keciId)
                    .withParam("teach_type", keshi.teachMode).withParam(
                        "room_id", keshi.roomId.toString()
                    ).open()
            }
        })
    }

    fun bind(
        groupPosition: Int,
        position: Int,
        keciTime: String,
        keshi: Keshi,
        bankeId: String,
        withdrawStatus: Boolean,
        keciId: String,
        xiaobanId: String
    ) {
        this.keshiId = keshi.keshiId
        this.keciId = keciId
        this.bankeId = bankeId
        this.keshi = keshi
        this.xiaobanId = xiaobanId

        // The number shows in group 0 and for types 4 and 8; elsewhere INVISIBLE keeps its space.
        // position is printed as given, with no added offset.
        val showOrder = groupPosition == 0 || keshi.keshiType == 4 || keshi.keshiType == 8
        containerView.findViewById<TextView>(R.id.order).apply {
            text = "$position"
            visibility = if (showOrder) View.VISIBLE else View.INVISIBLE
        }
        containerView.findViewById<TextView>(R.id.keshiTitle).text = keshi.keshiName
        // startTime and endTime are seconds, hence the multiplication by 1000 for Date. Type 4
        // shows only the start, and appends keshi_time with keshiDuration in PLAYBACK when the
        // duration is non-empty.
        if (keshi.keshiType == 4) {
            if (keshi.keshiState == Keshi.State.PLAYBACK) {
                val duration = keshi.keshiDuration
                if (duration.isNotEmpty()) {
                    containerView.findViewById<TextView>(R.id.time).text = keciTime + "  " + timeFormat.format(
                        Date(keshi.startTime * 1000)
                    ) +
                            containerView.context.getString(R.string.keshi_time, duration)
                } else {
                    containerView.findViewById<TextView>(R.id.time).text = keciTime + "  " + timeFormat.format(
                        Date(keshi.startTime * 1000)
                    )
                }
            } else {
                containerView.findViewById<TextView>(R.id.time).text = keciTime + "  " + timeFormat.format(
                    Date(keshi.startTime * 1000)
                )
            }
        } else {
            // Example: a keshi from 09:00 to 10:30 shows keciTime, two spaces, then keshi_date
            // filled with 09:00 and 10:30.
            containerView.findViewById<TextView>(R.id.time).text = keciTime + "  " + containerView.context.getString(
                R.string.keshi_date, timeFormat.format(
                    Date(keshi.startTime * 1000)
                ), timeFormat.format(Date(keshi.endTime * 1000))
            )
        }

        // Visibility is settled in three passes, each able to overwrite the arrow: this live
        // check, then the withdrawal check, then the teachMode 2 check.
        if (keshi.keshiState == Keshi.State.LIVE && !withdrawStatus) {
            containerView.findViewById<TextView>(R.id.enterClassRoom).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(R.id.rightArrow).visibility = View.GONE
            if(keshi.keshiType == 3){
                containerView.findViewById<TextView>(R.id.enterClassRoom).setText(R.string.enter_exam);
                // With examStatus 0 the arrow returns, so a tap can still reach gotoExam through
                // the row listener.
                if(keshi.examStatus == 0){
                    containerView.findViewById<TextView>(R.id.enterClassRoom).visibility = View.GONE;
                    containerView.findViewById<ImageView>(R.id.rightArrow).visibility = View.VISIBLE;
                }
            } else {
                val extra = JSONObject().put("room_id", keshi.roomId.toString())
                    .put(
                        "enter_from",
                        if (keshi.keshiType == 4) "banxue_lesson_list" else "mycourse_list"
                    )
                    .put("scene","live")
                val startTimeStamp = SystemClock.uptimeMillis()
                // Logged on every bind of a live, non-exam, non-withdrawn row, so a rebind of the
                // same row logs again.
                EventLogger.logShowClassroomEntrance(0, startTimeStamp, extra)
                containerView.findViewById<TextView>(R.id.enterClassRoom).setText(R.string.enter_classroom);
            }
        } else {
            containerView.findViewById<TextView>(R.id.enterClassRoom).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.rightArrow).visibility = View.VISIBLE
        }
        if (!withdrawStatus) {
            // The arrow is the inverse of the button: for LIVE, type 3 and examStatus 0, the
            // button is GONE, so the arrow is VISIBLE.
            containerView.findViewById<ImageView>(R.id.rightArrow).visibility =
                if (containerView.findViewById<TextView>(R.id.enterClassRoom).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            containerView.findViewById<TextView>(R.id.withdrawText).visibility = View.GONE
        } else {
            containerView.findViewById<ImageView>(R.id.rightArrow).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.withdrawText).visibility = View.VISIBLE
        }
        // This check runs last, so for teachMode 2 outside LIVE the arrow is VISIBLE even on a
        // withdrawn row.
        if (keshi.teachMode == 2 && keshi.keshiState != Keshi.State.LIVE) {
            containerView.findViewById<TextView>(R.id.enterClassRoom).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.rightArrow).visibility = View.VISIBLE
        }
        // A disabled container does not fire its click listener, so a withdrawn row ignores taps.
        containerView.isEnabled = !withdrawStatus
    }


}
