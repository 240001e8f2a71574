/*
 * Shows and hides a prompt overlay: a mask, an image and a text view move between VISIBLE and GONE
 * together, and each change is logged.
 */
package com.edu.classroom.gesture

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.viewmodel.GesturePrompt
import com.edu.classroom.gesture.viewmodel.GestureViewModel

open class GesturePromptView(
    val maskView: View,
    val promptImageView: ImageView,
    val promptTextView: TextView,
    private val viewModel: GestureViewModel
) {

    /**
     * The image resource and text come from the prompt and are set before the views become
     * visible.
     */
    fun showPrompt(prompt: GesturePrompt) {
        maskView.visibility = View.VISIBLE
        promptImageView.setImageResource(prompt.imageId)
        promptImageView.visibility = View.VISIBLE
        promptTextView.text = prompt.tips
        promptTextView.visibility = View.VISIBLE
        GestureLogger.debug("show prompt: ${prompt.tips}")
    }

    fun hidePrompt() {
        maskView.visibility = View.GONE
        promptImageView.visibility = View.GONE
        promptTextView.visibility = View.GONE
        GestureLogger.debug("hide prompt")
    }
}
