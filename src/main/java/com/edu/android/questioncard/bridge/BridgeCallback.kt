/*
 * Receives page events from QuestionCardBridge: native calls, render results and image previews.
 */
package com.edu.android.questioncard.bridge

interface BridgeCallback {
    fun onCallNative(type: String, data: String?)
    fun onPageRendered(success: Boolean)
    fun onPreviewImage(imageUri: String)
}
