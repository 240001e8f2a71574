package com.edu.android.daliketang.pay.entity.response

import android.os.Parcelable
import com.edu.android.daliketang.pay.entity.refund.RefundAmount
import com.edu.android.daliketang.pay.entity.refund.RefundMode
import com.edu.android.daliketang.pay.entity.refund.RefundReasonType
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * desc: 退款-退款详情结果
 */
@Parcelize
data class RefundDetailResponse(
  /** 获取退款原因列表。 */
  @SerializedName("refund_reason_types") val reasonTypes: List<RefundReasonType>,
  /** 获取退款可选金额。 */
  @SerializedName("refund_amount") val amounts: List<RefundAmount>,
  /** 可退款金额。 */
  @SerializedName("refundable_amount") val amount: Long,
  /** 退款模式。 */
  @SerializedName("refund_mode") val refundMode: RefundMode
) : BaseResponse(), Parcelable
