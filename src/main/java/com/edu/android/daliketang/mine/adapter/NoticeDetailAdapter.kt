/*
 * Shows a list of notices in a RecyclerView, one card per NoticeData, and handles taps on those
 * cards. onBindViewHolder lays out each card: a marker where read status changes, a time label
 * from formatTime, and either fold/unfold controls for long text or a detail button for notices
 * with a hyperlink. Whether to fold is decided in a one-shot pre-draw listener, because the line
 * count is only known after layout. Detail clicks go through trackItemClick for analytics before
 * the hyperlink is opened. The item list belongs to the adapter and changes only through addItems,
 * setItems and clearItems, each of which sends the matching notification.
 */
package com.edu.android.daliketang.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.bean.NoticeData
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.synthetic.main.notice_item_layout.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NoticeDetailAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list indexed by adapter position.
     */
    private val items = mutableListOf<NoticeData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.notice_item_layout, parent, false)
        // The holder has no fields of its own, so every view is reached through the synthetic
        // accessors on itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notice = items[position]
        holder.itemView.run {
            // Views are recycled, so each flag is reset before it is set. oldNoticeView appears
            // only when the previous notice has readStatus 2 and this one does not.
            oldNoticeView.visibility = View.GONE
            if (position >= 1) {
                val lastNotice = items[position - 1]
                if (notice.readStatus != 2 && lastNotice.readStatus == 2) {
                    oldNoticeView.visibility = View.VISIBLE
                }
            }
            noMoreDataView.visibility = View.GONE
            if (notice.isPinned) {
                noMoreDataView.visibility = View.VISIBLE
            }
            // createTime is treated as seconds, so a value of 60 becomes 60000 ms.
            timeView.text = formatTime((notice.createTime.toLong()) * 1000)
            if (TextUtils.isEmpty(notice.title)) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = notice.title
            }
            contentView.text = notice.content
            // Once the content's line count is known, decide between fold/unfold and detail controls
            contentView.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // isSelected is set once content has needed folding. A marked notice keeps its
                    // fold controls even when maxLines = 4 caps lineCount at four or fewer.
                    if (contentView.lineCount <= 4 && !notice.isSelected) {
                        coverView.visibility = View.GONE
                        openMoreView.visibility = View.GONE
                        if (TextUtils.isEmpty(notice.hyperlink)) {
                            openDetailView.visibility = View.GONE
                        } else {
                            openDetailView.visibility = View.VISIBLE
                        }
                    } else {
                        notice.isSelected = true
                        if (TextUtils.isEmpty(notice.hyperlink)) {
                            // The current fold state is read from the button text, which the click
                            // listener below toggles.
                            if (openMoreView.text == "展开") {
                                coverView.visibility = View.VISIBLE
                                contentView.maxLines = 4
                            } else {
                                coverView.visibility = View.GONE
                                // 100 lines serves as the unfolded limit.
                                contentView.maxLines = 100
                            }
                            openMoreView.visibility = View.VISIBLE
                            openDetailView.visibility = View.GONE
                        } else {
                            contentView.maxLines = 4
                            coverView.visibility = View.GONE
                            openMoreView.visibility = View.GONE
                            openDetailView.visibility = View.VISIBLE
                        }
                    }
                    // The listener is removed so that it runs once per bind, and returning true
                    // lets this frame draw.
                    contentView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }

            })
            // Without a hyperlink the card itself is not clickable. Clearing its listener drops
            // one that may remain from an item bound earlier to this recycled view.
            if (TextUtils.isEmpty(notice.hyperlink)) {
                openMoreView.setOnClickListener {
                    if (openMoreView.text == "展开") {
                        // Each toggle sends unfold_msg or fold_msg with msg_id as a string, then
                        // swaps the cover, the label and maxLines.
                        val data = HashMap<String, Any>()
                        data.put("msg_id", notice.noticeId.toString() + "")
                        TeaEventSender.sendEvent("unfold_msg", data)
                        coverView.visibility = View.GONE
                        openMoreView.text = "收起"
                        contentView.maxLines = 100
                    } else {
                        val data = HashMap<String, Any>()
                        data.put("msg_id", notice.noticeId.toString() + "")
                        TeaEventSender.sendEvent("fold_msg", data)
                        coverView.visibility = View.VISIBLE
                        openMoreView.text = "展开"
                        contentView.maxLines = 4
                    }
                }
                cardView.setOnClickListener(null)
            } else {
                // Falls back to a default label when btnText is empty.
                if (TextUtils.isEmpty(notice.btnText)) {
                    openDetailView.text = "查看详情"
                } else {
                    openDetailView.text = notice.btnText
                }
                openDetailView.setOnClickListener {
                    // The detail button and the card share this path. A tap is ignored when
                    // ClickIntervalChecker reports that the interval has not elapsed.
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return@setOnClickListener
                    }
                    trackItemClick(notice)
                    UrlOpener.openUrl(UrlOpener.normalizeScheme(notice.hyperlink))
                }
                cardView.setOnClickListener {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return@setOnClickListener
                    }
                    trackItemClick(notice)
                    UrlOpener.openUrl(UrlOpener.normalizeScheme(notice.hyperlink))
                }
            }
        }
    }

    /**
     * Sends msg_details_click, then at most one event that depends on the route. The map is
     * cleared and reused, so that second event carries only enter_from.
     */
    private fun trackItemClick(notice: NoticeData) {
        val data = HashMap<String, Any>()
        // msg_type is chosen from the hyperlink.
        data.put("msg_type", if (notice.hyperlink.contains("http")) "h5" else "scheme")
        data.put("msg_id", notice.noticeId.toString() + "")
        data.put("link", notice.hyperlink)
        TeaEventSender.sendEvent("msg_details_click", data)
        data.clear()
        data.put("enter_from", "msg")
        // The checks run in order, so a link containing both express/detail and material yields
        // enter_material_delivery and no later branch is tried.
        if (notice.hyperlink.contains("express/detail")) {
            if (notice.hyperlink.contains("material")) {
                TeaEventSender.sendEvent("enter_material_delivery", data)
            } else {
                TeaEventSender.sendEvent("enter_coin_delivery", data)
            }
        } else if (notice.hyperlink.contains("exam/report")
            or notice.hyperlink.contains("order/detail")
        ) {
            // No event is sent for these routes. Instead the notice's own hyperlink is extended,
            // and the caller then opens it, because openUrl reads notice.hyperlink after
            // trackItemClick returns.
            notice.hyperlink = notice.hyperlink + "&enter_from=msg"
        } else if (notice.hyperlink.contains("coupon/valid")) {
            TeaEventSender.sendEvent("enter_coupons_valid", data)
        } else if (notice.hyperlink.contains("express/expressComment")) {
            // A parse error is caught and printed. A missing query parameter becomes a null value
            // in the map.
            try {
                val uri: Uri = Uri.parse(UrlOpener.normalizeScheme(notice.hyperlink))
                val param = mapOf(
                    "order_id" to uri.getQueryParameter("order_id"),
                    "button_text" to "物流评价",
                    "sub_order_cnt" to 1,
                    "event_page" to "msg_box",
                    "sub_order_id" to uri.getQueryParameter("sub_order_id"),
                    "banke_id" to uri.getQueryParameter("banke_id"),
                )
                TeaEventSender.sendEvent("delivery_comment_click", param)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compares year and day-of-year with now. In the same year, a day difference of 0 gives the
     * today prefix plus HH:mm, and 1 gives the yesterday prefix plus HH:mm. Any other difference,
     * including a negative one for a future time, uses the month-day pattern. A different year
     * uses the full pattern.
     */
    private fun formatTime(milliseconds: Long): String {
        var todayStr = ""
        val nowTime = Calendar.getInstance()
        val time = Calendar.getInstance()
        time.timeInMillis = milliseconds
        val nowDate = nowTime.get(Calendar.DAY_OF_YEAR)
        val date = time.get(Calendar.DAY_OF_YEAR)
        val nowYear = nowTime.get(Calendar.YEAR)
        val year = time.get(Calendar.YEAR)
        var dateTimeFormat = "HH:mm"
        if (nowYear == year) {
            when (nowDate - date) {
                0 -> todayStr = "今天"
                1 -> todayStr = "昨天"
                else -> dateTimeFormat = "MM月dd日 HH:mm"
            }
        } else {
            dateTimeFormat = "yyyy年MM月dd日 HH:mm"
        }
        // The prefix is added only for today or yesterday.
        if (todayStr.isNullOrEmpty()) {
            return SimpleDateFormat(dateTimeFormat, Locale.getDefault()).format(time.time)
        } else {
            return todayStr + " " + SimpleDateFormat(
                dateTimeFormat,
                Locale.getDefault()
            ).format(time.time)
        }
    }

    fun addItems(data: List<NoticeData>) {
        items.addAll(data)
        // The range starts at the old size. For example, 10 existing items plus 5 new ones
        // notifies positions 10–14.
        notifyItemRangeInserted(items.size - data.size, data.size)
    }

    fun setItems(data: List<NoticeData>) {
        items.clear()
        items.addAll(data)
        // Replaces the contents and redraws every row.
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        // Empties the list and redraws, leaving zero rows.
        notifyDataSetChanged()
    }

}
