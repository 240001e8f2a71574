/*
 * Bridges an Rx Consumer to coroutines: each received GestureState2 starts a new coroutine in the
 * fragment's scope that calls handleStateChanged.
 */
package com.edu.classroom.quiz.ui

import com.edu.classroom.gesture.model.GestureState2
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

internal class LiveInteractiveQuizFragmentStateConsumer(private val fragment: LiveInteractiveQuizFragment) :
        Consumer<GestureState2> {

    override fun accept(t: GestureState2) {
        fragment.launch {
            fragment.handleStateChanged(t)
        }
    }
}
