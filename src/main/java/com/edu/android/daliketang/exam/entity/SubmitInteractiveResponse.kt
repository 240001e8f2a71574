/*
 * Gson-parsed reply to an interactive submission, adding a nullable gold_coin_cnt count to
 * BaseResponse.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class SubmitInteractiveResponse(@SerializedName("gold_coin_cnt") val goldCoinCnt: Int?) : BaseResponse()
