/*
 * Gson-mapped redo info: the redo exam id and gold coin count, both read-only outside
 * deserialization.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

/**
 * 重做信息
 */
class RedoExamInfo {
    /**
     * 重做id
     */
    @SerializedName("redo_exam_id")
    var redoExamId:String = ""
        private set

    /**
     * 金币数
     */
    @SerializedName("gold_coin_cnt")
    var goldCoinCnt:Int = 0
        private set

}
