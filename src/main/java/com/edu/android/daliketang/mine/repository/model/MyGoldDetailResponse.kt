/*
 * Gson model of one page of coin history: the user's coin balance, the records on the page and
 * whether more pages follow. Though a data class, it overrides toString, hashCode and equals so
 * each first lets a Robust patch answer; the fallbacks compare and hash all three fields.
 */
package com.edu.android.daliketang.mine.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

data class MyGoldDetailResponse(
    @SerializedName("user_coin_cnt") val userCoinCnt: Int = 0,
    @SerializedName("coin_record_list") val coinRecordList: List<CoinRecordItem> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false
) : BaseResponse() {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
        10139)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "MyGoldDetailResponse(count=$userCoinCnt, recordList=$coinRecordList, hasMore=$hasMore)"
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
        10140)
    if (proxyResult.isSupported) {
      return (proxyResult.result as Int)
    }

    var result = userCoinCnt.hashCode()
    // Gson may leave the list null
    result = 31 * result + (coinRecordList?.hashCode() ?: 0)
    // hasMore adds 1 or 0 rather than Boolean's own hash; e.g. balance 3, an empty list (hash 1)
    // and hasMore true give 3, then 31*3+1 = 94, then 31*94+1 = 2915.
    result = 31 * result + (if (hasMore) 1 else 0)
    return result
  }


  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
        10141)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }
    if (this === other) return true

    if (other !is MyGoldDetailResponse) return false

    if (userCoinCnt != other.userCoinCnt) return false
    // List equality goes element by element through CoinRecordItem.equals, so the same records in
    // a different order are not equal.
    if (coinRecordList != other.coinRecordList) return false
    if (hasMore != other.hasMore) return false

    return true
  }

}
