/*
 * Gson model of a response carrying the user's total coin count from "total_coin_cnt", 0 when
 * absent. toString and hashCode each hand the call to a Robust patch first and use their own logic
 * only when no patch handles it; equals compares count alone.
 */
package com.edu.android.daliketang.mine.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * @Description :  金币数量
 */
class CoinCount(@SerializedName("total_coin_cnt") val count: Int = 0) : BaseResponse() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10130)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "CoinCount(count=$count)"
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10131)
    return if (proxyResult.isSupported) {
      (proxyResult.result as Int)
    } else {
      // Hashing count alone agrees with equals, which also compares only count, so equal objects
      // always hash alike.
      count.hashCode()
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is CoinCount) return false

    if (count != other.count) return false

    return true
  }

}
