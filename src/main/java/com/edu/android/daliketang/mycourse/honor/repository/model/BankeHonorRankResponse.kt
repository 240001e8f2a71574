/*
 * Holds one rank reply on top of the BaseResponse fields. It carries the ranked rows, a separate
 * myRank row, a total count and a xiaoban name, all parsed by Gson through their SerializedName
 * keys.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class BankeHonorRankResponse(
    @SerializedName("rank_list") val rankList: List<BankeHonorRankDetail>,
    @SerializedName("my_rank") val myRank: BankeHonorRankDetail,
    @SerializedName("total_count") val totalCount: Int,
    @SerializedName("xiaoban_name") val xiaobanName: String
) : BaseResponse() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
