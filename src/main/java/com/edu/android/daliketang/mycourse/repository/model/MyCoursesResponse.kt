/*
 * Gson-decoded course summary built on BaseResponse: a coin count, an optional activity card that
 * may be absent, unfinished and finished CourseCard lists, and flags for the wrong book and for
 * more pages.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MyCoursesResponse(
    @SerializedName("user_gold_coin_cnt")
    val userCoinCount: Int,
    @SerializedName("activity_card")
    val activityCard: CourseCard?,
    @SerializedName("unfinished_banke_card_list")
    val unFinishedCard: List<CourseCard>,
    @SerializedName("finished_banke_card_list")
    val finishedCard: List<CourseCard>,
    @SerializedName("show_wrong_book")
    val showWrongBook: Boolean = true,
    @SerializedName("has_more")
    val hasMore: Boolean = false
) : BaseResponse()
