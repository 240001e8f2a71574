/*
 * Contract for making game controllers by GameConst.Type, with init and release hooks and a
 * support check per Context.
 */
package edu.jalbelia.classroom.classgame.wrap.api

import android.content.Context

import androidx.annotation.Keep

@Keep
interface IGameControllerFactory {

    fun createController(type : GameConst.Type) : IGameController

    fun init()

    fun release()

    fun isSupported(context : Context) : Boolean
}
