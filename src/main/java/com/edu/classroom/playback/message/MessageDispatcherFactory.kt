/*
 * Contract for getting MessageDispatcher instances through create.
 */
package com.edu.classroom.playback.message

/**
 * [MessageDispatcher]对象工厂
 */
interface MessageDispatcherFactory {
    fun create(): MessageDispatcher
}
