/*
 * Status codes returned to native callers; toString yields the numeric code, not the name.
 */
package com.edu.android.questioncard.constants

enum class NativeCode(val code: Int) {
    FAIL(0),
    SUCCESS(1),
    NO_PERMISSION(-1),
    NO_METHOD(-2), // 函数不存在
    PARAM_ERROR(-3); // 参数错误

    override fun toString(): String {
        return code.toString()
    }
}
