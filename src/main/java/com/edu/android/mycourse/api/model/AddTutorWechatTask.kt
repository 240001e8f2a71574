/*
 * Holds a tutor WeChat add task parsed by Gson, with each property mapped to a snake_case JSON
 * key.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so instances compare by identity.
 */
class AddTutorWechatTask(@SerializedName("task_id")
                         val taskId: String,

                         @AddTutorWechatStatus
                         @SerializedName("add_status")
                         val addStatus: Int,

                         @SerializedName("tutor_teacher_id")
                         val tutorTeacherId: String,

                         @SerializedName("tutor_wechat")
                         val tutorWechat: String)
