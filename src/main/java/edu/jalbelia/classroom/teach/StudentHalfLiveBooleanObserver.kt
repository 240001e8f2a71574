/*
 * Singleton Boolean Observer that accepts every change, including null, and does no work with it.
 */
package edu.jalbelia.classroom.teach

import androidx.lifecycle.Observer

object StudentHalfLiveBooleanObserver : Observer<Boolean> {

    override fun onChanged(b: Boolean?) {
        handleChanged(b)
    }

    // Intentionally ignores the value.
    fun handleChanged(b: Boolean?) {
    }
}
