/*
 * Sealed base of interaction errors, each built from a code and a message.
 */
package com.edu.android.h5interactive.api

sealed class InteractiveError(
        errorCode: Int,
        errorMsg: String
){
}
