/*
 * Binds banner items into diamond-grid cells: each cell shows an image that can animate and a
 * title cut to four characters, and its container opens the item's link when clicked. Clicks are
 * throttled by an interval check. An empty link is reported as a monitor event and opens nothing.
 * Links containing a fixed help-desk host go to a router path, and all other links open through
 * the URL opener with an entry-source bundle. Each opened link then sends a click event carrying
 * the title and target.
 */
package com.edu.android.daliketang.course.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.router.h
import com.edu.android.common.manager.adapter.BaseAdapter
import com.edu.android.common.manager.adapter.BaseViewHolder
import com.edu.android.common.utils.MonitorReporter
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.UrlOpener
import com.edu.android.course.api.model.BannerItem
import com.edu.android.daliketang.course.R
import com.edu.android.utils.ClickIntervalChecker
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class DiamondAdapter : BaseAdapter<Any?, BaseViewHolder>(R.layout.course_view_diamond_item) {
    override fun bindData(holder: BaseViewHolder, data: Any?) {
        // Items are expected to be banner items or null; any other type makes this cast throw.
        bindItem(holder, data as BannerItem?)
    }

    fun bindItem(holder: BaseViewHolder, bannerItem: BannerItem?) {
        val title = holder.getView<TextView>(R.id.text)
        val icon = holder.getView<SimpleDraweeView>(R.id.icon)

        // Auto-play makes animated images start as soon as they load; a null item leaves the URI
        // null.
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(bannerItem?.imageUri)
            .setAutoPlayAnimations(true)
            .build()
        icon.controller = controller

        title.text = truncateTitle(bannerItem?.title)

        val container = holder.getView<LinearLayout>(R.id.container)
        container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores taps that come before the click interval has elapsed, so a quick double
                // tap opens the link only once.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                val mobileHyperlink = bannerItem?.mobileHyperlink ?: ""
                if (mobileHyperlink.isNullOrEmpty()) {
                    MonitorReporter.reportCategory("sell", "diamond_jump", 0)
                    return
                }
                val args = Bundle()
                args.putString("enter_from", "diamond")
                // This branch goes through the router instead of the URL opener, so the "diamond"
                // bundle built above is not used and "banner" is passed as the entry source
                // instead.
                if (mobileHyperlink.contains("helpdesk.support.example")) {
                    h.a(mContext, "//sobot/customer_service")
                        .a("forcelogin", true)
                        .a("enter_from", "banner")
                        .a()
                } else {
                    UrlOpener.openUrl(bannerItem?.mobileHyperlink, args)
                }
                // The click event is sent for both link branches, but not for throttled taps or
                // empty links.
                val params = HashMap<String, Any?>()
                params["text"] = bannerItem?.title
                params["target_url"] = bannerItem?.mobileHyperlink
                TeaEventSender.sendEvent("dynamic_button_click", params)
            }
        })
    }

    /**
     * Returns an empty string for null or empty titles. A title longer than four characters keeps
     * its first four plus "...", so "ABCDEFG" becomes "ABCD...", while "ABCD" stays as it is.
     */
    private fun truncateTitle(title: String?): String {
        if (TextUtils.isEmpty(title)) {
            return ""
        }
        var _title = title ?: ""
        if (_title.length > 4) {
            _title = _title.substring(0, 4) + "..."
        }
        return _title
    }
}
