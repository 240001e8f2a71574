/*
 * Gson response model that adds a coin count and a percentage to BaseResponse; both fields are
 * read-only from outside and stay 0 when the JSON omits them.
 */
package com.edu.classroom.stimulate.common.model

import com.edu.classroom.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

class ClassFinishAward : BaseResponse() {
    @SerializedName("gold_coin_cnt")
    var goldCoinCount = 0
        private set

    @SerializedName("inclass_precent")
    var inClassPercent = 0
        private set
}
