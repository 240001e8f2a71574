/*
 * Gson model of one coin record: name, timestamp, coin amount and operation type, each defaulting
 * to empty or zero. toString, hashCode and equals first let a Robust patch answer, and otherwise
 * fall back to value-based logic over all four fields, so two records with the same values are
 * equal and hash alike.
 */
package com.edu.android.daliketang.mine.repository.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * @Description :  金币列表项
 */
class CoinRecordItem {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  @SerializedName("record_name")
  val recordName: String = ""

  @SerializedName("record_ts")
  val recordTs: Long = 0L

  @SerializedName("coin_cnt")
  val coinCount: Int = 0

  @SerializedName("op_type")
  val opType: Int = 0

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
        10134)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "CoinRecordItem(recordName=$recordName, recordTs=$recordTs, count=$coinCount, type=$opType)"
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
        10135)
    return if (proxyResult.isSupported) {
      (proxyResult.result as Int)
    } else {
      // Gson may leave the name null
      var result = recordName?.hashCode() ?: 0
      // Fields are folded with factor 31 in the same order equals checks them; e.g. name "", ts 0,
      // count 5, type 1 gives 0, then 0, then 5, then 31*5+1 = 156.
      result = 31 * result + recordTs.hashCode()
      result = 31 * result + coinCount.hashCode()
      result = 31 * result + opType.hashCode()
      result
    }
  }

  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
        10136)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }
    return if (this === other) {
      true
    } else {
      // All four fields must match, the same set hashCode mixes in, which keeps the equals and
      // hashCode contract intact.
      if (other is CoinRecordItem && recordName == other.recordName && recordTs == other.recordTs && coinCount == other.coinCount && opType == other.opType)
        true
      else
        false
    }
  }


}
