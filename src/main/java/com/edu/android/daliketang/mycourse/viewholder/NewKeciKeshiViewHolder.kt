/*
 * Binds one lesson row of a course list in a RecyclerView and decides where a tap on that row
 * leads. bind stores the lesson, the ids, the last-watched flag and the consume window in fields.
 * It then sets the badge, bottom spacing, colours, live info, withdraw label and task tag. The
 * click listener set up in init reads those same fields, so bind must run before any tap can be
 * handled. In last-watched mode a tap checks keciOpenStatus and may show a notice dialog before
 * opening the quality-course route; otherwise it opens the lesson detail route.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeConsumeWindow
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.widget.CourseConsumeNoticeDialog
import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.g

class NewKeciKeshiViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    /**
     * Set only in bind; a tap handled before the first bind would throw
     * UninitializedPropertyAccessException when the listener reads it.
     */
    private lateinit var keci: Keci
    /**
     * Chooses both the layout rules in bind and the branch the click listener takes.
     */
    private var lastWatched = false
    private lateinit var bankeId: String
    private lateinit var xiaobanId: String
    /**
     * When this is null the notice-dialog step is skipped and the tap goes straight to the
     * quality-course route.
     */
    private var consumeWindow: BankeConsumeWindow? = null

    init {
        containerView.findViewById<ConstraintLayout>(R.id.content)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Drops the tap before any event or navigation when the shared checker reports
                    // the interval has not elapsed, so a quick double tap cannot open two pages.
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    // Sent for every accepted tap, before the status checks, so taps on lessons
                    // that cannot be opened are also recorded.
                    TeaEventSender.sendEvent(
                        "keci_tab_click", mapOf(
                            "keci_id" to keci.keciId,
                            "keci_status" to this@NewKeciKeshiViewHolder.getLiveStatus()
                        )
                    )
                    if (lastWatched) {
                        // A value of 0 ignores the tap silently; 1, 2 and 4 show a toast and stay
                        // on the page; any other value, such as 3, goes on to the dialog or route.
                        when (keci.keciOpenStatus) {
                            0 -> return
                            1 -> ToastUtils.showToast(view!!.context, "未到法定上课时间")
                            2 -> ToastUtils.showToast(view!!.context, "未到首播时间")
                            4 -> ToastUtils.showToast(view!!.context, "有效期已结束，不可观看")
                            else -> {
                                getConsumeWindow()?.run {
                                    // The flag lives on the window object itself. The first tap
                                    // sets it, shows the notice and returns, and later taps
                                    // carrying the same object skip straight to the route.
                                    if (!showDialog) {
                                        showDialog = true
                                        CourseConsumeNoticeDialog(
                                            containerView.context,
                                            keci.keciId,
                                            bankeId,
                                            this
                                        ).show()
                                        // Because run is inline, this returns from onClick itself,
                                        // so the route is not opened on the tap that showed the
                                        // dialog.
                                        return
                                    }
                                }
                                Router.buildRoute(view!!.context, "//course/quality/router")
                                    .withParam("banke_id", bankeId)
                                    .withParam("keci_id", keci.keciId)
                                    .withParam("activity_trans_type", 1)
                                    .open()
                            }
                        }
                    } else {
                        // Path for rows not in last-watched mode. It passes an empty exam id,
                        // is_qaclass false and the lesson's study task count.
                        Router.buildRoute(view!!.context, "//mycourse/keci/detail")
                            .withParam("banke_id", bankeId)
                            .withParam("keci_id", keci.keciId)
                            .withParam("period_exam_id", "")
                            .withParam("is_qaclass", false)
                            .withParam("out_count", keci.keciStudyTaskCount)
                            .withParam("enter_from", "keci_tab")
                            .open()
                    }
                }
            })
    }

    /**
     * Returns the window stored by the most recent bind.
     */
    fun getConsumeWindow() = consumeWindow

    fun bind(
        position: Int, keci: Keci,
        lastWatched: Boolean,
        bankeId: String,
        xiaobanId: String,
        showNext: Boolean, bottom: Int,
        consumeWindow: BankeConsumeWindow?
    ) {
        // The two booleans are packed as bytes 1 or 0. If a patch redirect reports it handled the
        // call, the whole bind body is skipped.
        if (PatchProxy.proxy(
                arrayOf(
                    position,
                    keci,
                    (if (lastWatched) 1 else 0).toByte(),
                    bankeId,
                    xiaobanId,
                    (if (showNext) 1 else 0).toByte(),
                    bottom,
                    consumeWindow
                ), this, changeQuickRedirect, false, 12690
            ).isSupported
        ) {
            return
        }
        this.keci = keci
        this.bankeId = bankeId
        this.xiaobanId = xiaobanId
        this.lastWatched = lastWatched
        this.consumeWindow = consumeWindow
        // In last-watched mode the badge text is fixed and shown only on the lesson flagged
        // isLastWatch. Otherwise the badge follows showNext alone.
        if (lastWatched) {
            containerView.findViewById<TextView>(R.id.next_keci_icon).text = "上次观看"
            if (keci.isLastWatch) {
                containerView.findViewById<TextView>(R.id.next_keci_icon).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(R.id.next_keci_icon).visibility = View.GONE
            }
        } else {
            containerView.findViewById<TextView>(R.id.next_keci_icon).visibility =
                if (showNext) View.VISIBLE else View.GONE
        }
        //设置下方margin
        val lp = containerView.findViewById<View>(R.id.bottomMargin).layoutParams
        // The spacer height is recomputed from bottom through g.a on every bind, so a reused
        // holder never keeps an earlier row's height.
        lp.height = g.a(containerView.context, bottom)
        containerView.findViewById<View>(R.id.bottomMargin).layoutParams = lp
        // Default colours are reset on every bind because the live branch below overrides them.
        // Without the reset, a recycled holder would keep the live colours.
        containerView.findViewById<TextView>(R.id.index_num)
            .setTextColor(containerView.resources.getColor(R.color.font_color_f1))
        containerView.findViewById<TextView>(R.id.keshiName)
            .setTextColor(containerView.resources.getColor(R.color.font_color_f0))
        containerView.findViewById<TextView>(R.id.index_num).text = keci.keciNo.toString()
        containerView.findViewById<TextView>(R.id.keshiName).text = keci.keciName
        containerView.findViewById<TextView>(R.id.time).text = keci.keciTime
        // Both views start hidden on each bind; the later branches only switch on what applies to
        // this lesson.
        containerView.findViewById<Group>(R.id.livingInfo).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.unfinishedTask).visibility = View.GONE

        // 显示直播信息
        keci.keshiLiveInfo?.let {
            // The live block shows only for a lesson that is not withdrawn and whose live state is
            // LIVE. A null keshiLiveInfo leaves the group hidden.
            if (keci.keciStatus != Keci.Status.WITHDRAW && it.keshiStatus == Keshi.State.LIVE) {
                containerView.findViewById<TextView>(R.id.livingTxt).text = it.liveText
                containerView.findViewById<Group>(R.id.livingInfo).visibility = View.VISIBLE
                // The animation is started only when the text fits the row width.
                if (!isLivingTextOverflow()) {
                    (containerView.findViewById<ImageView>(R.id.livingIcon).drawable as AnimationDrawable).start()
                }
                containerView.findViewById<TextView>(R.id.index_num)
                    .setTextColor(containerView.resources.getColor(R.color.font_color_ff4d4d))
                containerView.findViewById<TextView>(R.id.keshiName)
                    .setTextColor(containerView.resources.getColor(R.color.font_color_ff4d4d))
            } else {
                containerView.findViewById<Group>(R.id.livingInfo).visibility = View.GONE
            }
        }
        if (keci.keciStatus == Keci.Status.WITHDRAW) {
            containerView.findViewById<TextView>(R.id.withdrawText).visibility = View.VISIBLE
        } else {
            containerView.findViewById<TextView>(R.id.withdrawText).visibility = View.GONE
        }

        // 显示任务模块
        if (containerView.findViewById<Group>(R.id.livingInfo).visibility == View.GONE) {
            if (lastWatched) {
                keci.videoClassStatusDesc?.let {
                    // Statuses 1, 2 and 3 show the status text with the grey, green or blue
                    // background and a matching text colour. Statuses 0 and 4 hide the tag. Any
                    // other status, or a null videoClassStatusDesc, leaves the tag hidden from the
                    // reset above.
                    when (it.videoClassStatus) {
                        0 -> {
                            containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                                View.GONE
                        }
                        1 -> {
                            containerView.findViewById<TextView>(R.id.unfinishedTask).text =
                                keci.videoClassStatusDesc!!.statusDesc
                            containerView.findViewById<TextView>(R.id.unfinishedTask)
                                .setBackgroundResource(R.drawable.common_grey_button_bg_4)
                            containerView.findViewById<TextView>(R.id.unfinishedTask)
                                .setTextColor(Color.parseColor("#999DA6"))
                            containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                                View.VISIBLE
                        }
                        2 -> {
                            containerView.findViewById<TextView>(R.id.unfinishedTask).text =
                                keci.videoClassStatusDesc!!.statusDesc
                            containerView.findViewById<TextView>(R.id.unfinishedTask)
                                .setBackgroundResource(R.drawable.common_green_button_bg_4)
                            containerView.findViewById<TextView>(R.id.unfinishedTask)
                                .setTextColor(Color.parseColor("#2CBF73"))
                            containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                                View.VISIBLE
                        }

                        3 -> {
                            containerView.findViewById<TextView>(R.id.unfinishedTask).text =
                                keci.videoClassStatusDesc!!.statusDesc
                            containerView.findViewById<TextView>(R.id.unfinishedTask)
                                .setBackgroundResource(R.drawable.common_blue_button_bg_4)
                            containerView.findViewById<TextView>(R.id.unfinishedTask)
                                .setTextColor(Color.parseColor("#0FA7FF"))
                            containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                                View.VISIBLE
                        }
                        //0、4：不显示标签
                        4 -> {
                            containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                                View.GONE
                        }
                    }
                }
            } else {
                // With a positive count the string resource is formatted with it, so a count of 3
                // fills the placeholder with 3. A count of 0 or less hides the tag.
                if (!lastWatched && keci.keciStudyTaskCount > 0) {
                    containerView.findViewById<TextView>(R.id.unfinishedTask).text =
                        containerView.resources.getString(R.string.unfinishd_task).format(keci.keciStudyTaskCount)
                    containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                        View.VISIBLE
                } else {
                    containerView.findViewById<TextView>(R.id.unfinishedTask).visibility =
                        View.GONE
                }
            }
            containerView.findViewById<TextView>(R.id.time).visibility = View.VISIBLE
        } else {
            containerView.findViewById<TextView>(R.id.time).visibility = View.GONE
        }
        // Last-watched rows always hide the time, overriding the visibility set just above.
        if (lastWatched) {
            containerView.findViewById<TextView>(R.id.time).visibility = View.GONE
        }

        // Withdrawn rows stop accepting taps, so the listener does not run for them. Since this is
        // reassigned on every bind, a recycled row regains its clickability.
        containerView.findViewById<ConstraintLayout>(R.id.content).isClickable =
            keci.keciStatus != Keci.Status.WITHDRAW
    }

    /**
     * 直播文案是否溢出
     * 如果直播文案超出了指定范围，不开启动画
     */
    private fun isLivingTextOverflow(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12691)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The available width is the screen width minus the two g.a results. On a 1080 px screen
        // where those results sum to 264, the limit is 816.
        val contentWidth =
            ToastUtils.getScreenWidth(itemView.context) - g.a(itemView.context, 56) - g.a(itemView.context, 32)
        // Measuring with UNSPECIFIED gives the text's unconstrained width. With the 816 limit
        // above, a measured width of 900 returns true and the animation stays off.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        containerView.findViewById<TextView>(R.id.livingTxt).measure(widthSpec, widthSpec)
        return if (containerView.findViewById<TextView>(R.id.livingTxt).measuredWidth > contentWidth) {
            true
        } else {
            false
        }
    }

    /**
     * Maps the live info to the event's status value. A null info gives "finished", NO_START gives
     * "not_started", LIVE gives "live", and any other state gives "finished".
     */
    private fun getLiveStatus(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12692)
        if (result.isSupported) {
            return result.result as String
        }
        return if (keci.keshiLiveInfo == null) {
            "finished"
        } else if (keci.keshiLiveInfo!!.keshiStatus == Keshi.State.NO_START) {
            "not_started"
        } else if (keci.keshiLiveInfo!!.keshiStatus == Keshi.State.LIVE) {
            "live"
        } else {
            "finished"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
