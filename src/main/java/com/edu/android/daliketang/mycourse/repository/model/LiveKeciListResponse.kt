/*
 * Gson response carrying the live keci list plus tab info, the only nullable field, so it may be
 * absent.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class LiveKeciListResponse(
  @SerializedName("live_keci_list")
  val keciList: List<Keci>,
  @SerializedName("live_tab_info")
  val liveTabInfo: LiveTabInfo?
) : BaseResponse()
