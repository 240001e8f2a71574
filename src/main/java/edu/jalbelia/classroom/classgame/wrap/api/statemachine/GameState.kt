/*
 * A closed set of game lifecycle states, each a singleton object, so a when over GameState can be
 * exhaustive. @Keep keeps each state object through code shrinking.
 */
package edu.jalbelia.classroom.classgame.wrap.api.statemachine

import androidx.annotation.Keep

sealed class GameState {

    @Keep
    object Idle : GameState()

    @Keep
    object Launch : GameState()

    @Keep
    object Loading : GameState()

    @Keep
    object Start : GameState()

    @Keep
    object Resume : GameState()

    @Keep
    object Pause : GameState()

    @Keep
    object End : GameState()

    @Keep
    object Destroy : GameState()
}
