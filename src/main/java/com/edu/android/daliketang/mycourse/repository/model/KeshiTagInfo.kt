package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.KeShiType
import com.google.gson.annotations.SerializedName

/**
 * 课时列表中存在的所有tag的信息
 */
data class KeshiTagInfo(
        @SerializedName("keshi_id")
        val keshiId: String,                    // 课时id
        @SerializedName("keshi_text")           // 课时名
        val keshiText: String,
        @SerializedName("mark_count")           // tag数
        val tagCount: Int,
        @KeShiType
        @SerializedName("keshi_type")           // 课时类型
        val keshiType: Int
)
