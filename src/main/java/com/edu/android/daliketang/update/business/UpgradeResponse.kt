package com.edu.android.daliketang.update.business

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 版本更新后端接口
 */
data class UpgradeResponse(
        @SerializedName("version_code") val versionCode: Int,
        @SerializedName("upgrade_url") val upgradeUrl: String,
        @SerializedName("upgrade_tips") val upgradeTip: String,
        @SerializedName("upgrade_type") val upgradeType: Int
) : BaseResponse()
