/*
 * Gson model of the list reply: a BaseResponse holding the BankeRewardDetail items found under
 * banke_reward_list.
 */
package com.edu.android.daliketang.mycourse.reward.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class BankeRewardListResponse(
        @SerializedName("banke_reward_list")
        val bankeRewardList: List<BankeRewardDetail>) : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
