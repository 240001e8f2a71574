package com.edu.classroom.feedback.ui

/**
 * Shared stateless listener; a click on its view does nothing.
 */
internal object NoOpClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?): kotlin.Unit {
        // Consumes the click without any action
    }
}
