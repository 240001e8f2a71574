/*
 * Carries the game step and error code of a failure; equality compares step, code and message.
 */
package edu.jalbelia.classroom.classgame.ui

import edu.jalbelia.classroom.classgame.api.GameMonitor

data class ClassGameStepException(val step: GameMonitor.GameStep, val errorCode: Int, override var message: String) :
    Exception(message)
