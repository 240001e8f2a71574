/*
 * A shared Rx consumer that takes a BaseResponse and discards it, so a successful call has no
 * further effect.
 */
package com.edu.android.daliketang.videohomework.question.viewmodel

import com.edu.android.network.BaseResponse
import io.reactivex.functions.Consumer

internal object ResultIgnoringConsumer : Consumer<BaseResponse> {
    override fun accept(response: BaseResponse) = ignore(response)
    private fun ignore(response: BaseResponse) { }
}
