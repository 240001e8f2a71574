/*
 * Task to follow a WeChat official account, filled by Gson from JSON; @Parcelize generates its
 * Parcelable code.
 */
package com.edu.android.mycourse.api.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * This is a plain class rather than a data class, so two instances are equal only when they are
 * the same reference.
 */
@Parcelize
class FollowWechatPublicTask(
    @SerializedName("task_id") val taskId: String,
    @SerializedName("follow_status") @FollowWechatPublicStatus val followStatus: Int,
    @SerializedName("wechat_program_id") val wechatProgramId: String,
    @SerializedName("wechat_path") val wechatPath: String,
    @SerializedName("mini_program_type") val miniProgramType: Int,
    @SerializedName("wechat_public_name") val wechatPublicName: String
) : Parcelable
