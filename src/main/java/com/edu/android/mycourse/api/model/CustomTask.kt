/*
 * Gson model of a custom task card, holding a title, intro, picture, nested action, labels for
 * before and after a click, and a clicked flag.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality and copy cover all eight properties, including the nested action.
 */
data class CustomTask(
        @SerializedName("title")
        val title : String,

        @SerializedName("task_intro")
        val taskIntro : String,

        @SerializedName("pic_url")
        val picUrl : String,

        @SerializedName("before_click_text")
        val beforeClickText : String,

        @SerializedName("after_click_text")
        val afterClickText : String,

        @SerializedName("custom_task_action")
        val customTaskAction: CustomTaskAction,

        @SerializedName("has_clicked")
        val hasClicked: Boolean,

        @SerializedName("task_id")
        val taskId: String,
)
