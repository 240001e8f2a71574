/*
 * Gson response model wrapping one MyBankeDetail under "mybanke_detail", beside inherited
 * BaseResponse fields.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MyKeciListResponse(
        @SerializedName("mybanke_detail")
        val bankeDetail: MyBankeDetail
) : BaseResponse()
