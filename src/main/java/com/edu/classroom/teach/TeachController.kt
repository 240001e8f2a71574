/*
 * Contract with start and release plus consumeEvent, taking and returning Boolean.
 */
package com.edu.classroom.teach

interface TeachController {

    fun start()

    fun release()

    fun consumeEvent(consume: Boolean): Boolean
}
