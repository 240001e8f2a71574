/*
 * Implements the order page model. fetchPreCourse combines an order status check with the
 * pre-course request and keeps only the course response. fetchAddressList2 passes its paging
 * arguments to the address API service.
 */
package com.edu.android.daliketang.pay.order.mvp

import com.bytedance.retrofit2.b_2
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.mvp.DisposableHost
import com.edu.android.daliketang.address.bean.response.AddressListResponse
import com.edu.android.daliketang.address.net.IAddressApiService
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse
import com.edu.android.daliketang.pay.util.PayUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class PayOrderModel : DisposableHost(), PayOrderContract.Model {
    override fun fetchPreCourse(code: String?, source: String?): Observable<PreCourseResponse> {
        // zip emits only after both sources have emitted, so the status check still gates the
        // result even though its String is dropped. An error from either source ends the stream.
        return Observable.zip(
            PayUtils.checkOrderStatus(source),
            PayUtils.fetchPreCourse2(code, source),
            ResponseSelector.instance
        )
    }

    override fun fetchAddressList2(offset: Int, count: Long): b_2<AddressListResponse> {
        return ApiServiceHolder.getInstance().getService(
            IAddressApiService::class.java
        ).fetchAddressList(offset, count)
    }

    private class ResponseSelector : BiFunction<String, PreCourseResponse, PreCourseResponse> {
        override fun apply(s: String, t: PreCourseResponse): PreCourseResponse {
            return select(s, t)
        }

        // 只保留课程结果，第一个结果不参与合并
        fun select(s: String, t: PreCourseResponse): PreCourseResponse {
            return t
        }

        companion object {
            /**
             * One shared instance is enough because the selector holds no state.
             */
            val instance = ResponseSelector()
        }
    }
}
