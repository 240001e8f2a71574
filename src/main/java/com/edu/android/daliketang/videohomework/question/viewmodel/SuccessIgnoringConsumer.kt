/*
 * A shared Rx consumer that takes a BaseResponse and drops it, so success results trigger nothing.
 */
package com.edu.android.daliketang.videohomework.question.viewmodel

import com.edu.android.network.BaseResponse
import io.reactivex.functions.Consumer

internal object SuccessIgnoringConsumer : Consumer<BaseResponse> {
    override fun accept(response: BaseResponse) = ignore(response)
    private fun ignore(response: BaseResponse) { }
}
