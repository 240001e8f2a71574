/*
 * Single-method callback that receives a ClassGameStatus together with its GameFsmData.
 */
package com.edu.classroom.classgame.api

import edu.drariza.classgame.GameFsmData

fun interface GameFsmListener {

    fun onGameStatusChanged(status: ClassGameStatus, data: GameFsmData)
}
