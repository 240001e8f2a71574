package com.edu.android.daliketang.mycourse.reward.v2

import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardSummary

/**
 * Constructor values are exposed through RewardSummary by position, not by name. For example,
 * status returns topLineType and imageUrl returns overviewText.
 */
class RewardNodeItem(
        private val topLineType: Int,
        private val bottomLineType: Int,
        private val nodeType: Int,
        override val name: String,
        private val actionType: Int,
        private val actionDesc: String,
        private val isCollapsed: Boolean,
        private val overviewText: String,
        private val sourceIndex: Int,
        private val viewType: Int
) : RewardSummary {
    override val status: Int
        get() = topLineType
    override val total: Int
        get() = bottomLineType
    override val progress: Int
        get() = nodeType
    override val level: Int
        get() = actionType
    override val description: String
        get() = actionDesc
    override val imageUrl: String
        get() = overviewText
    override val order: Int
        get() = sourceIndex
    override val expireTime: Int
        get() = viewType
}
