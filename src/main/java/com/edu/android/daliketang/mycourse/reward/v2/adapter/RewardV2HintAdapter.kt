/*
 * Builds one explanation page for each RewardExplainItem in the hint pager. Each page shows the
 * item's question in bold, then its answer, then its tips with the first line indented. The page
 * count still comes from the titles set on the base adapter, so items and titles are matched by
 * index.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardExplainItem

class RewardV2HintAdapter(context: Context) : RewardV2BasePagerAdapter(context) {
    private var items: List<RewardExplainItem> = emptyList()

    /**
     * Only swaps the list. Pages already built keep their old text until the pager rebuilds them.
     */
    fun setItems(items: List<RewardExplainItem>) {
        this.items = items
    }

    override fun createView(group: ViewGroup?, position: Int): View {
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_rewad_v2_hint, null)
        // A position past the end of items, such as position 3 with three items, yields the bare
        // layout with no text filled in.
        val item = if (position < items.size) items[position] else null
        if (item != null) {
            contentView.findViewById<TextView>(R.id.hint_reward_name).also {
                it.typeface = Typeface.DEFAULT_BOLD
                it.text = item.rewardQuestion
            }
            contentView.findViewById<TextView>(R.id.hint_reward_answer).run {
                text = item.rewardAnswer
            }
            // The whole tips group is hidden when rewardTips is empty, but the tips text below is
            // still set.
            contentView.findViewById<View>(R.id.hint_reward_tips_group).run {
                visibility = if (TextUtils.isEmpty(item.rewardTips)) View.GONE else View.VISIBLE
            }
            contentView.findViewById<TextView>(R.id.hint_reward_tips).run {
                // LeadingMarginSpan.Standard with a rest margin of 0 indents only the first line,
                // by the value n.b returns for 40.0f truncated to Int. The span covers the whole
                // tips text.
                text = SpannableString(item.rewardTips).apply {
                    setSpan(LeadingMarginSpan.Standard(
                        n.b(context, 40.0f).toInt(), 0
                    ), 0, item.rewardTips.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return contentView
    }
}
