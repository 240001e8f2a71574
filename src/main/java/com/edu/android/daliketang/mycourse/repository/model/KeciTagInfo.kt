/*
 * Gson response model holding the tag info list read from the keshi_mark_info_list JSON key.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class KeciTagInfo(
    @SerializedName("keshi_mark_info_list") val tagInfos: List<KeshiTagInfo>
) : BaseResponse()
