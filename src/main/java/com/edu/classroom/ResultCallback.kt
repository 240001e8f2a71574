package com.edu.classroom

/**
 * Reports success and a message; isApply is true when omitted.
 */
interface ResultCallback {
    fun onResult(isSuccess: Boolean, msg: String?, isApply: Boolean = true)
}
