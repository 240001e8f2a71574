/*
 * Exposes the read-only fields of one reward, as integers and strings, for pager and list code to
 * display.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

interface RewardSummary {
    val order: Int
    val total: Int
    val progress: Int
    val name: String
    val level: Int
    val description: String
    val imageUrl: String
    val expireTime: Int
    val status: Int
}
