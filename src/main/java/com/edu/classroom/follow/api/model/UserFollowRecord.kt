/*
 * Holds the last level, the best level and the last follow id, parsed from snake_case JSON keys.
 * It extends BaseResponse, so queryUserFollowRecord can return it directly as the response body.
 */
package com.edu.classroom.follow.api.model

import android.os.Parcelable
import com.edu.classroom.base.network.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserFollowRecord(
        @SerializedName("last_level")
        val lastLevel: Int,
        @SerializedName("last_follow_id")
        val lastFollowId: String,
        @SerializedName("best_level")
        val bestLevel: Int
) : BaseResponse(), Parcelable
