/*
 * An exception that carries the GameMonitor.GameStep where it occurred and an errorCode for
 * reporting. Its message is a mutable override of the base message.
 */
package com.edu.classroom.classgame.ui

import com.edu.classroom.classgame.api.GameMonitor

/**
 * 带step flag的异常
 */
 open class ClassGameStepException(
        step: GameMonitor.GameStep,
        errorCode: Int,
        message: String
) : Exception(message) {
    /**
     * 发生异常时的step
     */
    val step = step

    /**
     * 上报的errorCode
     */
    val errorCode = errorCode

    override var message: String = message
}
