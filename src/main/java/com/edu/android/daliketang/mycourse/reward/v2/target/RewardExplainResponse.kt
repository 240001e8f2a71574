/*
 * Maps the explains key to a list of RewardExplainItem, empty by default; toString prints it under
 * a fixed label.
 */
package com.edu.android.daliketang.mycourse.reward.v2.target

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class RewardExplainResponse(
    @SerializedName("explains")
    val explains: List<RewardExplainItem> = emptyList()
) : BaseResponse() {
    override fun toString(): String {
        return "BankeRewardExplainResponseV2(rewardExplains=$explains)"
    }
}
