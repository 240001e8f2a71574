/*
 * Holds the sale JSON parsed by ParentFragmentProvider. Gson sets these vals by reflection, and
 * any key missing from the JSON stays null.
 */
package com.edu.android.daliketang.course.parentmeetui

import com.google.gson.annotations.SerializedName

class SaleInfo2 {
        // 活动ID
        @SerializedName("activity_id")
        val activityId: String? = null

        // 活动课程ID列表
        @SerializedName("activity_banke_ids")
        val activityBankeIds: List<String>? = null

        // 搭配课程ID列表
        @SerializedName("pair_banke_ids")
        val pairBankeIds: List<String>? = null
    }
