package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 课时资料请求回包
 */
data class KeshiMaterialResponse(
        @SerializedName("material_list")
        val materials: List<Material>
) : BaseResponse()
