/*
 * Invoking this yields a lambda; only running that lambda calls handleQuizRemove.
 */
package com.edu.classroom.courseware.api.provider.keynote

internal class KeynoteViewQuizRemoveCallback(
    private val view: KeynoteView
) : () -> () -> Unit {
    override fun invoke(): () -> Unit = {
        view.handleQuizRemove()
    }
}
