/*
 * Gson-mapped body fields, where ApiErrorInterceptor treats any nonzero getErrNo() as a failure.
 * If the JSON lacks message or err_tips, those lateinit fields stay unset, so toString or any read
 * of them throws.
 */
package com.edu.classroom.base.network

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("message")
    lateinit var message: String
    @SerializedName("err_tips")
    lateinit var errTips: String
    @SerializedName("err_no")
    private var errNo: Int = 0

    fun getErrNo(): Int {
        return errNo
    }

    override fun toString(): String {
        return "BaseResponse{" +
                "message='" + message + '\''.toString() +
                ", errNo='" + errNo + '\''.toString() +
                ", errTips='" + errTips + '\''.toString() +
                '}'.toString()
    }

    companion object {
        private val VALUE_ONE = 1
        private val VALUE_THREE = 3
        private val VALUE_FOUR = 4
    }
}
