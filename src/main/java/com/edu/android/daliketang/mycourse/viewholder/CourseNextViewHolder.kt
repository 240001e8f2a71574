/*
 * Binds the next-session course card by storing the card ids in fields inherited from
 * CourseBaseViewHolder and showing the recent live info's text.
 */
package com.edu.android.daliketang.mycourse.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeCard

/**
 * 下次上课班课卡片
 * 显示最近课次
 */
class CourseNextViewHolder(
        override val containerView: View
): CourseBaseViewHolder(containerView) {

    /**
     * Callers pass the ids and live info separately rather than the whole card, and liveTextShow
     * is the only property read from liveInfo.
     */
    @SuppressLint("SetTextI18n")
    fun bindLiveInfo(bankeId: String, bankeStatus4Tea: String, liveInfo: BankeCard.RecentLiveInfo, outCount: Int) {
        this.bankeId = bankeId
        bankeStatus = bankeStatus4Tea
        this.outCount = outCount
        containerView.findViewById<TextView>(R.id.nextKeci).text = liveInfo.liveTextShow
    }
}
