/*
 * Gson target for the follow-WeChat-public-account task. The task is nullable and defaults to
 * null, so the object can be built without it.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.google.gson.annotations.SerializedName

class FollowWechatTaskResponse(
    @SerializedName("follow_wechat_public_task")
    val followWechatPublicTask: FollowWechatPublicTask? = null
)
