package com.edu.classroom.teach

/**
 * The throwable is dropped; callers only learn that saving failed.
 */
internal class SaveViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onFail()
    }
}
