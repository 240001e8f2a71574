package com.edu.android.daliketang.playback.model

import com.google.gson.annotations.SerializedName

/**
 * 小班信息数据类
 */
data class XiaobanInfo(
    @SerializedName("xiaoban_id")
    val xiaobanId: String,
    
    @SerializedName("xiaoban_name")
    val xiaobanName: String,
    
    @SerializedName("tutor_id")
    val tutorId: String,
    
    @SerializedName("tutor_name")
    val tutorName: String
)
