/*
 * Adds the material_node_list array to the fields inherited from BaseResponse.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class CourseMaterialResponse(
    @SerializedName("material_node_list") val materials: List<MaterialNode>
) : BaseResponse()
