/*
 * Reports the outcome of an outer payment as one of three result codes.
 */
package com.android.ttcjpaysdk.ttcjpayapi

interface CJOuterPayCallback{
    enum class TTCJOuterPayResult{
        CJ_PAY_PARAMS_ERROR,
        CJ_PAY_CREATE_FAILED,
        CJ_PAY_PROCESS_FINISH
    }
    fun onPayResult(result: TTCJOuterPayResult)


}
