/*
 * Contract for borrowing and releasing texture views by user id, registering a QuizViewCallback,
 * forwarding camera and auth events, and muting video.
 */
package com.edu.classroom.quiz.ui.widget

import android.os.Bundle
import com.edu.classroom.texture_manager.TextureCallback

interface QuizVideoListener {
    fun acquireTextureView(uid: String, callback: TextureCallback)
    fun releaseTextureView(uid: String)
    fun setDataListener(quizViewCallback: QuizViewCallback)
    fun onCameraOpenEvent(bundle: Bundle)
    fun onAuthEndEvent(bundle: Bundle)
    fun muteVideo(muted: Boolean, callback: ((Boolean) -> Unit)?)
}
