/*
 * Sealed base of swipe errors, each built from a code and a message.
 */
package com.edu.android.h5interactive.api

sealed class SwipeError(errorCode:Int, errorMsg:String){
}
