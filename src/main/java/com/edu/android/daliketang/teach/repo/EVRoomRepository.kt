/*
 * Wraps EVRoomApi so callers get the room strategy and preload room list as Singles. The service
 * is created from ApiServiceHolder on the first getApi call and reused afterwards. Both fetch
 * methods go through getApi, so whatever getApi returns serves both requests.
 */
package com.edu.android.daliketang.teach.repo

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.teach.entity.RoomListResponse
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyRequest
import com.edu.android.daliketang.teach.entity.RoomV1GetStrategyResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single

class EVRoomRepository {

  /**
   * Kotlin's lazy defaults to synchronized mode, so concurrent first calls still create only one
   * service instance.
   */
  private val api: Lazy<EVRoomApi> = lazy {
    ApiServiceHolder.getInstance().getService(EVRoomApi::class.java)
  }

  fun fetchRoomStrategy(request: RoomV1GetStrategyRequest, version: String): Single<RoomV1GetStrategyResponse> {
    val result = PatchProxy.proxy(arrayOf(request, version), this, changeQuickRedirect, false, 15596)
    if (result.isSupported) {
      return result.result as Single<RoomV1GetStrategyResponse>
    }
    return getApi().getRoomStrategy(request, version)
  }

  fun fetchPreloadRoomList(): Single<RoomListResponse> {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15597)
    if (result.isSupported) {
      return result.result as Single<RoomListResponse>
    }
    return getApi().preloadRoomList()
  }

  fun getApi(): EVRoomApi {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15595)
    return if (result.isSupported) {
      result.result as EVRoomApi
    } else {
      api.value
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
