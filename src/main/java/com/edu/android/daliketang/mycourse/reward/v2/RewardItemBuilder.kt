/*
 * Turns one reward section into the flat row list for the reward adapter, and pairs sections with
 * their explanation entries. buildRewardItems always starts with a placeholder row and a header
 * row that carries the section's count name. appendRewardItems then adds one node row per target,
 * in list order. When extra rows are allowed, part of the longest run of claimed targets (status
 * 3) of length four or more is hidden, and a collapse row is inserted at that point.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardSummary
import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardV2Adapter
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardExplainItem
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardSection

object RewardItemBuilder {

    /**
     * Rows come back in display order; node rows carry their target index as order, while the
     * placeholder, header and collapse rows use -1.
     */
    fun buildRewardItems(
        detail: RewardSection,
        hasMoreRewardBox: Boolean
    ): MutableList<RewardSummary> {
        val items = mutableListOf<RewardSummary>()
        items.add(
            RewardNodeItem(
                lineTopType = RewardV2Adapter.LINE_STYLE_NONE,
                lineBottomType = RewardV2Adapter.LINE_STYLE_NONE,
                nodeShowType = RewardV2Adapter.NODE_STYLE_NONE,
                leftText = "",
                rightType = RewardV2Adapter.ACTION_STYLE_NONE,
                rightText = "",
                gift = false,
                owerText = "",
                order = -1,
                viewType = RewardV2Adapter.TYPE_PLACEHOLDER
            )
        )
        items.add(
            RewardNodeItem(
                lineTopType = RewardV2Adapter.LINE_STYLE_NONE,
                lineBottomType = RewardV2Adapter.LINE_STYLE_NONE,
                nodeShowType = RewardV2Adapter.NODE_STYLE_NONE,
                leftText = "",
                rightType = RewardV2Adapter.ACTION_STYLE_NONE,
                rightText = "",
                gift = false,
                owerText = detail.countName,
                order = -1,
                viewType = RewardV2Adapter.TYPE_HEADER
            )
        )
        // These bounds mark the hidden half-open range [foldStart, foldEnd) of target indices; -1
        // for both means nothing is hidden.
        var foldStart = -1
        var foldEnd = -1
        if (hasMoreRewardBox) {
            // Fold the longest run of at least four claimed rewards behind an expand item
            var preRedBag = 0
            // preRedBag is the length of the current claimed run and awardRedBagCount the longest
            // seen so far; only a strictly longer run moves the fold, so among equal runs the
            // first wins.
            var awardRedBagCount = 0
            var maxRedBagCount = 0
            detail.rewardList.forEachIndexed { index, rewardDetailV2 ->
                val status = rewardDetailV2.rewardStatus
                if (status == 3) preRedBag++
                else preRedBag = 0

                if (preRedBag > awardRedBagCount) {
                    if (preRedBag >= 4) {
                        maxRedBagCount = preRedBag
                        // The run starts at index - preRedBag + 1, so its first two targets stay
                        // visible and foldEnd lands one past the run. Example: with claimed
                        // targets at 1..5 and index 5, preRedBag is 5, giving foldStart = 3 and
                        // foldEnd = 6, which hides 3, 4 and 5.
                        foldStart = index - preRedBag + 3
                        foldEnd = foldStart + maxRedBagCount - 2
                    }
                    awardRedBagCount = preRedBag
                }
            }
            // A run that reaches the last target leaves no row at foldEnd to hold the collapse
            // row. If more than two targets would hide, the last claimed target stays visible
            // instead; a run of exactly four is not folded. Example: six targets claimed at 1..5
            // give 3..6, trimmed to 3..5.
            if (foldEnd == detail.rewardList.size) {
                if (foldEnd - foldStart > 2) foldEnd -= 1
                else {
                    foldStart = -1
                    foldEnd = -1
                }
            }
            appendRewardItems(items, detail, foldStart, foldEnd)
        } else {
            appendRewardItems(items, detail, foldStart, foldEnd)
        }
        return items
    }

    /**
     * Builds the node row shown after a claim: the origin's status, total, progress, name and
     * order fill the line, node, label and order fields. The right side gets type 3 with the text
     * that appendRewardItems uses for status 3.
     */
    fun markAsClaimed(origin: RewardSummary): RewardSummary {
        return RewardNodeItem(
            lineTopType = origin.status,
            lineBottomType = origin.total,
            nodeShowType = origin.progress,
            leftText = origin.name,
            rightType = 3,
            rightText = "已领取",
            gift = false,
            owerText = "",
            order = origin.order,
            viewType = RewardV2Adapter.TYPE_NODE
        )
    }

    private fun appendRewardItems(
        dataList:MutableList<RewardSummary>,
        detail: RewardSection,
        foldStart: Int,
        foldEnd: Int
    ) {
        detail.rewardList.forEachIndexed { i, awardData ->
            if (foldStart > i || foldEnd <= i) {
                val topStyle = when {
                    i == foldEnd -> RewardV2Adapter.LINE_STYLE_DASHED
                    i == 0 -> RewardV2Adapter.LINE_STYLE_NONE
                    detail.matchCount < awardData.targetCount -> RewardV2Adapter.LINE_STYLE_GRAY
                    else -> RewardV2Adapter.LINE_STYLE_RED
                }
                val botStyle = when {
                    // The last visible target before the fold ends in a dashed line. Checking for
                    // the last target before the red test keeps rewardList[i + 1] in range. A
                    // segment is red only when matchCount reaches both this target and the next.
                    i == foldStart - 1 -> RewardV2Adapter.LINE_STYLE_DASHED
                    i == detail.rewardList.size - 1 -> RewardV2Adapter.LINE_STYLE_NONE
                    detail.matchCount >= awardData.targetCount && detail.matchCount >= detail.rewardList[i + 1].targetCount -> RewardV2Adapter.LINE_STYLE_RED
                    else -> RewardV2Adapter.LINE_STYLE_GRAY
                }
                val nodeShow = if (awardData.specialType == 2) {
                    RewardV2Adapter.NODE_STYLE_GIFT
                } else if (detail.matchCount >= awardData.targetCount) {
                    RewardV2Adapter.NODE_STYLE_RED
                } else RewardV2Adapter.NODE_STYLE_GRAY
                val rightType = when (awardData.rewardStatus) {
                    2 -> 2
                    3 -> 3
                    else -> RewardV2Adapter.ACTION_STYLE_ICON
                }
                val rightText = when {
                    awardData.rewardStatus == 3 -> "已领取"
                    awardData.rewardStatus == 2 -> "领取奖励"
                    awardData.specialType == 2 -> "金币大礼包"
                    else -> "${awardData.coinCount}"
                }
                // The collapse row goes just before the first target after the fold, whose top
                // line is also dashed, so the dashed segments meet across the hidden rows.
                if (i == foldEnd) {
                    dataList.add(
                        RewardNodeItem(
                            lineTopType = RewardV2Adapter.LINE_STYLE_DASHED,
                            lineBottomType = RewardV2Adapter.LINE_STYLE_DASHED,
                            nodeShowType = RewardV2Adapter.NODE_STYLE_NONE,
                            leftText = "",
                            rightType = RewardV2Adapter.ACTION_STYLE_NONE,
                            rightText = "展开已获得的奖励",
                            gift = true,
                            owerText = "",
                            order = -1,
                            viewType = RewardV2Adapter.TYPE_COLLAPSE
                        )
                    )
                }
                dataList.add(
                    RewardNodeItem(
                        lineTopType = topStyle,
                        lineBottomType = botStyle,
                        nodeShowType = nodeShow,
                        leftText = awardData.name,
                        rightType = rightType,
                        rightText = rightText,
                        gift = false,
                        owerText = "",
                        order = i,
                        viewType = RewardV2Adapter.TYPE_NODE
                    )
                )
            }
        }
    }


    /**
     * Returns, in section order, every explain whose rewardType equals the section's, duplicates
     * included. A section with no match gets a fallback item with an empty title, question and
     * answer and a fixed tips text. A null argument gives an empty list.
     */
    fun matchExplains(
        rewardData: List<RewardSection>?,
        explains: List<RewardExplainItem>?
    ): List<RewardExplainItem> {
        if (rewardData == null || explains ==null) return mutableListOf()
        val resultList = mutableListOf<RewardExplainItem>()
        for (item in rewardData) {
            var hasMatch = false
            for (explain in explains) {
                if (item.rewardType == explain.rewardType) {
                    hasMatch = true
                    resultList.add(explain)
                }
            }
            if (!hasMatch) {
                resultList.add(
                    RewardExplainItem(
                        item.rewardType,
                        "",
                        "",
                        "",
                        "下课后，将有回放视频生成，你可以在本课程结课后365天内无限次观看本课程的所有回放观看本课程的所有回放。"
                    )
                )
            }
        }
        return resultList
    }

}
