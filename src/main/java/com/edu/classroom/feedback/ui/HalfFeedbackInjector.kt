/*
 * Injection contract that ComponentFinder resolves for HalfFeedbackFragment, which passes itself
 * in during onAttach.
 */
package com.edu.classroom.feedback.ui

internal interface HalfFeedbackInjector {
    fun inject(f: HalfFeedbackFragment)
}
