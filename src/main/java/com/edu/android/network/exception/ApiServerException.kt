/*
 * Wraps a server BaseResponse as an exception, taking its message and error number.
 */
package com.edu.android.network.exception

import com.edu.android.network.BaseResponse

class ApiServerException(val baseResponse: BaseResponse): Exception(baseResponse.message) {
    val errNo: Int

    init {
        errNo = baseResponse.errNo
    }
}
