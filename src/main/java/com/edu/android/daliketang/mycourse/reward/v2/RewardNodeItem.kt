/*
 * Adapts one reward timeline node's constructor values to the RewardSummary interface, so code
 * that takes a RewardSummary can read them. Each override is a getter over a private constructor
 * value, so reads reflect the values given at construction.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardSummary

/**
 * Constructor values are exposed through RewardSummary by position, not by name. For example,
 * status returns lineTopType and imageUrl returns owerText.
 */
class RewardNodeItem(
        private val lineTopType: Int,
        private val lineBottomType: Int,
        private val nodeShowType: Int,
        private val leftText: String,
        private val rightType: Int,
        private val rightText: String,
        private val gift: Boolean,
        private val owerText: String,
        order: Int,
        private val viewType: Int
) : RewardSummary {
    override val name: String
        get() = leftText
    override val status: Int
        get() = lineTopType
    override val total: Int
        get() = lineBottomType
    override val progress: Int
        get() = nodeShowType
    override val level: Int
        get() = rightType
    override val description: String
        get() = rightText
    override val imageUrl: String
        get() = owerText
    /**
     * Unlike the other overrides, order is stored as its own backing field rather than forwarded
     * through a getter.
     */
    override val order: Int = order
    /**
     * viewType is forwarded here, so an item built with viewType 2 reads back expireTime 2.
     */
    override val expireTime: Int
        get() = viewType
}
