/*
 * Binds a CourseCard's h5Banner into a horizontal card showing an image, tags, a title, a price
 * and a buy button, plus either a sold-percentage bar or a live countdown chosen by the banner's
 * marketingItemType. setData first resets every optional view to GONE and then shows only what the
 * banner supplies, so a reused view keeps nothing from its last item. The countdown is one
 * CountDownTimer held in a field. setData starts it, a later attach to the window starts it again,
 * and detaching cancels it. Only the buy button, not the whole card, reports clicks to the
 * listener.
 */
package com.edu.android.daliketang.course.widget.card

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.edu.android.course.api.model.MarketingItemType
import com.edu.android.course.api.ui.component.CommodityTitle1
import com.edu.android.course.api.ui.component.PriceComponent
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.CourseCard
import com.edu.android.daliketang.course.utils.PriceUtils
import com.edu.android.daliketang.course.utils.WatchDurationTracker
import com.edu.android.daliketang.course.widget.CountDownTimeView
import com.facebook.drawee.view.SimpleDraweeView

class CourseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdapterItemView<TypedItem> {

    /**
     * At most one timer is kept here, because startCountDown cancels the old one before it makes a
     * new one.
     */
    private var countDownTimer: CountDownTimer? = null
    var itemClickListener: OnItemClickListener<TypedItem>? = null

    // 设置一个临时参数，首次attach到window后不会立刻startCountDown
    private var attachPending: Boolean
    var feedItem: TypedItem? = null
    /**
     * The same object as feedItem, typed as CourseCard, and read later by startCountDown and
     * onAttachedToWindow.
     */
    private var courseCard: CourseCard? = null

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.common_card_shadow)

        View.inflate(context, R.layout.course_activity_course_card_view, this)
        findViewById<TextView>(R.id.course_buy).setOnClickListener {
            itemClickListener?.onItemClick(this, feedItem)
        }
        // setData already starts the timer for COUNTDOWN cards, so only attaches after the first
        // one start it again.
        attachPending = true
    }

    /**
     * A null model is ignored and the views keep their current content; an equal model is not
     * bound again.
     */
    override fun setData(model: TypedItem?) {
        if (model == null) {
            return
        }
        if (feedItem == model) {
            return
        }
        feedItem = model
        courseCard = feedItem as CourseCard?

        val banner = courseCard?.h5Banner ?: return


        findViewById<SimpleDraweeView>(R.id.activity_avatar).setImageURI(banner.imageUri)

        // Both cover tags are hidden first and shown only when a courseTag exists; the marketing
        // branch below then hides the tag that does not match the type.
        findViewById<TextView>(R.id.activity_cover_count_down_job).setVisibility(View.GONE)
        findViewById<TextView>(R.id.activity_cover_sale_job).setVisibility(View.GONE)

        val courseTag = banner.courseTag
        if (courseTag != null) {
            findViewById<TextView>(R.id.activity_cover_sale_job).setText(courseTag)
            findViewById<TextView>(R.id.activity_cover_count_down_job).setText(courseTag)

            findViewById<TextView>(R.id.activity_cover_sale_job).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.activity_cover_count_down_job).setVisibility(View.VISIBLE)
        }

        findViewById<CommodityTitle1>(R.id.activity_name).setVisibility(View.GONE)
        val title = banner.title
        if (title != null) {
            findViewById<CommodityTitle1>(R.id.activity_name).setText(title)
            findViewById<CommodityTitle1>(R.id.activity_name).setVisibility(View.VISIBLE)
        }

        // A default label is set first so that a reused view never keeps the previous card's
        // iconName.
        findViewById<TextView>(R.id.course_buy).setText("立即购买")

        val iconName = banner.iconName
        if (iconName != null) {
            findViewById<TextView>(R.id.course_buy).setText(iconName)
        }

        // The price stays hidden unless both prices format; any exception, such as a null
        // originPrice, skips the VISIBLE call and the catch leaves it hidden.
        findViewById<PriceComponent>(R.id.course_price).setVisibility(View.GONE)
        val payPrice = banner.payPrice
        if (payPrice != null) {
            try {
                findViewById<PriceComponent>(R.id.course_price).setPriceWithOriginal(
                    PriceUtils.formatCents(courseCard?.h5Banner?.originPrice?.toLong()!!),
                    PriceUtils.formatCents(payPrice.toLong()),
                )
                findViewById<PriceComponent>(R.id.course_price).setVisibility(View.VISIBLE)
            } catch (e: Exception) {
            }
        }

        // Every marketing section and its divider and spacer are reset so that only the branch
        // below decides what shows.
        findViewById<Group>(R.id.sale_progress_group).setVisibility(View.GONE)
        findViewById<Group>(R.id.count_down_group).setVisibility(View.GONE)

        findViewById<View>(R.id.sale_divider).setVisibility(View.GONE)
        findViewById<View>(R.id.count_down_divider).setVisibility(View.GONE)

        findViewById<View>(R.id.sale_blank).setVisibility(View.GONE)
        findViewById<View>(R.id.count_down_blank).setVisibility(View.GONE)

        // For STORE, soreCount is used directly as a percentage for both the bar and the text; 45
        // gives a bar at 45 and the text "已抢购45%".
        when (banner.marketingItemType) {
            MarketingItemType.STORE -> {
                findViewById<View>(R.id.sale_divider).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.sale_blank).setVisibility(View.VISIBLE)
                findViewById<ProgressBar>(R.id.sale_progress).setProgress(banner.soreCount)
                findViewById<TextView>(R.id.sale_progress_text).setText("已抢购" + banner.soreCount + "%")
                findViewById<Group>(R.id.sale_progress_group).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.activity_cover_count_down_job).setVisibility(View.GONE)
            }
            MarketingItemType.COUNTDOWN -> {
                findViewById<View>(R.id.count_down_divider).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.count_down_blank).setVisibility(View.VISIBLE)
                startCountDown()
                findViewById<Group>(R.id.count_down_group).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.activity_cover_sale_job).setVisibility(View.GONE)
            }
            // For UNKNOWN and any other type, the sections stay hidden, but a cover tag shown
            // above for courseTag stays visible.
            MarketingItemType.UNKNOWN -> {
                findViewById<Group>(R.id.sale_progress_group).setVisibility(View.GONE)
                findViewById<Group>(R.id.count_down_group).setVisibility(View.GONE)
                findViewById<TextView>(R.id.activity_cover_count_down_job).setVisibility(View.GONE)
            }
            else -> {}
        }
    }

    /**
     * Cancelling the previous timer first stops two timers from writing to the same view. The
     * duration is whatever WatchDurationTracker.computeDuration returns for the banner's
     * currentTime and endTime, and it ticks every 1000 ms.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(
            WatchDurationTracker.computeDuration(
                courseCard!!.h5Banner!!.currentTime,
                courseCard!!.h5Banner!!.endTime
            ), 1000
        ) {
            // For example, 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds
            // 5,000 / 1000 = 5, shown as 01:02:05; 100 hours or more shows three digits.
            override fun onTick(millisUntilFinished: Long) {
                //转化小时
                val hours = millisUntilFinished / (1000 * 60 * 60)
                //转化分钟
                val minutes = (millisUntilFinished - hours * (1000 * 60 * 60)) / (1000 * 60)
                //转化秒
                val seconds = (millisUntilFinished - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
                var hourStr: String = hours.toString()
                if (hours < 10) {
                    hourStr = "0$hourStr"
                }
                var minuteStr = minutes.toString()
                if (minutes < 10) {
                    minuteStr = "0$minuteStr"
                }
                var secondStr = seconds.toString()
                if (seconds < 10) {
                    secondStr = "0$secondStr"
                }
                findViewById<CountDownTimeView>(R.id.count_down_time).setTime(hourStr, minuteStr, secondStr)
            }

            // The final state is shown as all zeros, whatever the last tick displayed.
            override fun onFinish() {
                findViewById<CountDownTimeView>(R.id.count_down_time).setTime("00", "00", "00")
            }
        }
        countDownTimer?.start()
    }

    override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
        itemClickListener = listener
    }

    /**
     * A later attach builds a new timer from the same banner times, so the countdown starts again
     * from the full computed duration.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!attachPending) {
            if (courseCard?.h5Banner?.marketingItemType == MarketingItemType.COUNTDOWN) {
                startCountDown()
            }
        } else {
            attachPending = false
        }
    }

    /**
     * The timer is cancelled so that a detached or recycled view stops receiving ticks.
     */
    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }
}
