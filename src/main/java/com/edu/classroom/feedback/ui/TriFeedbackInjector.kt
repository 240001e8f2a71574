/*
 * Injection contract that ComponentFinder resolves for TriFeedbackFragment, which passes itself in
 * during onAttach.
 */
package com.edu.classroom.feedback.ui

internal interface TriFeedbackInjector {
    fun inject(f: TriFeedbackFragment)
}
