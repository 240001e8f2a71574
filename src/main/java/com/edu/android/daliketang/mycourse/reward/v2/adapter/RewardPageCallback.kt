/*
 * Declares the three page-change events a reward pager forwards to its listener; the scroll offset
 * is passed in pixels only.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

interface RewardPageCallback {
    fun onPageScrolled(position: Int, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
}
