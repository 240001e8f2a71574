package com.edu.android.daliketang.pay.entity.response

import android.os.Parcelable
import com.edu.android.daliketang.pay.entity.refund.RefundInfo
import com.edu.android.daliketang.pay.entity.refund.RefundMode
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * desc: 退款-退款信息返回
 */
@Parcelize
data class RefundInfoResponse(
  @SerializedName("refund_infos") val info: RefundInfo?,
  @SerializedName("refund_mode") val mode: RefundMode
): BaseResponse(), Parcelable
